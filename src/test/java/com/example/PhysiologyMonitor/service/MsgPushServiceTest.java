/*
 * Tests that MsgPushService fetches diagnoses for the stored user and notifies only when a newer
 * one arrives. The service is created and started, posts the user id to /heartcheck, and shows the
 * record's summary as the title and "平均心率 <hrAvg>" as the text. Calling checkDiagnosis again with
 * the same createTime adds no notification, while a later createTime adds one. With no user
 * stored, no request is sent and nothing is shown.
 */
package com.example.PhysiologyMonitor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.example.PhysiologyMonitor.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job 6: MsgPushService shows the newest diagnosis of the stored user once.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgPushServiceTest {
    private MockWebServer server;

    @Before
    public void setUp() throws InterruptedException {
        // A new mock server for each test, and its queued replies answer requests in order.
        server = TestServer.server();
    }

    @Test
    public void newestDiagnosisIsNotifiedOnce() throws Exception {
        // commit stores the id before the service is created and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putString("userIdentify", "user-7").commit();
        server.enqueue(diagnoses("2026-12-01 10:00:00", "窦性心律", 72));
        // Starting the service triggers the first fetch, which the reply queued above answers.
        ServiceController<MsgPushService> controller = Robolectric.buildService(MsgPushService.class).create().startCommand(0, 1);

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/heartcheck", request.getPath());
        assertEquals("user-7", new JSONObject(request.getBody().readUtf8()).getString("userIdentify"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // The notification appears asynchronously, so this polls for up to 250 × 20 ms = 5 s.
        for (int i = 0; i < 250 && notifications.size() == 0; i++) {
            Thread.sleep(20);
        }
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("窦性心律", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("平均心率 72", shown.extras.getString(Notification.EXTRA_TEXT));

        // Clears the shadow's notification list, so the count below reflects only notifications
        // posted after this point.
        manager.cancelAll();
        server.enqueue(diagnoses("2026-12-01 10:00:00", "窦性心律", 72));
        controller.get().checkDiagnosis();
        // Checked right after the call, so checkDiagnosis is expected to fetch and decide before
        // it returns. An identical createTime yields no notification.
        assertEquals(0, notifications.size());

        server.enqueue(diagnoses("2026-12-02 09:30:00", "心动过速", 110));
        controller.get().checkDiagnosis();
        assertEquals("心动过速", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // Stops the service started above.
        controller.destroy();
    }

    @Test
    public void withoutUserNothingIsFetched() throws Exception {
        // Built but never created, so checkDiagnosis runs with no stored user id.
        MsgPushService service = Robolectric.buildService(MsgPushService.class).get();
        service.checkDiagnosis();
        // 100 ms without a request; null means no fetch was made.
        assertNull(server.takeRequest(100, TimeUnit.MILLISECONDS));
        assertTrue(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    private static MockResponse diagnoses(String createTime, String summary, int hrAvg) {
        // A reply with code 200 whose data holds one record plus paging fields. createTime is what
        // separates a new diagnosis from one already shown.
        return new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"records\":[{\"code\":1,\"summary\":\""
                + summary + "\",\"hrAvg\":" + hrAvg + ",\"rrIntervalAvg\":0.8,\"createTime\":\"" + createTime
                + "\"}],\"total\":1,\"pageNum\":1,\"pageSize\":10}}");
    }
}
