/*
 * Tests that MainActivity, given a sensor data broadcast, posts its samples to /heartcheck/upload
 * in batches, and posts nothing when no user is stored. Each test writes any user id first, then
 * calls receive, which launches the activity and delivers one broadcast. The mock server answers
 * requests in the order its responses were queued. tearDown destroys the activity that receive
 * created, so every test must call receive.
 */
package com.example.PhysiologyMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.PhysiologyMonitor.service.BluetoothLeServiceECG;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job 5: MainActivity queues the samples it receives and posts them every 500 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private MockWebServer server;

    @Before
    public void setUp() throws InterruptedException {
        // A new mock server for each test, so queued replies and recorded requests never leak
        // between tests.
        server = TestServer.server();
    }
    /**
     * Assigned only inside receive; tearDown needs it to be non-null.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void samplesArePostedTaggedInBatchesOfAtMost500() throws Exception {
        // commit writes synchronously, so the id is stored before receive launches the activity
        // that reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putString("userIdentify", "user-7").commit();
        // One queued reply for each of the two batch requests the test expects.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":\"500\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":\"600\"}"));
        // 600 samples should leave as one batch of 500 and one of the remaining 100.
        receive(600);

        List<Integer> batches = new ArrayList<>();
        for (int batch = 0; batch < 2; batch++) {
            // takeRequest returns null after 10 s without a request, and the next line then fails.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/heartcheck/upload", request.getPath());
            JSONArray samples = new JSONArray(request.getBody().readUtf8());
            for (int i = 0; i < samples.length(); i++) {
                JSONObject sample = samples.getJSONObject(i);
                assertEquals("user-7", sample.getString("userIdentify"));
                assertEquals("ECG", sample.getString("bizType"));
                assertTrue(sample.getLong("ts") > 0);
            }
            batches.add(samples.length());
        }
        // Sorting makes the check independent of which batch arrives first: lengths 500 and 100
        // become [100, 500].
        Collections.sort(batches);
        assertEquals(Arrays.asList(100, 500), batches);
    }

    @Test
    public void withoutUserNothingIsPosted() throws Exception {
        receive(10);
        // Waiting 1.5 s spans several 500 ms posting periods, so a null here means no upload was
        // attempted.
        assertNull(server.takeRequest(1500, TimeUnit.MILLISECONDS));
    }

    /**
     * Starts the app and hands it one data broadcast of this many samples.
     */
    private void receive(int samples) {
        controller = Host.launch();
        // Each sample is a four-byte group "00 00 01 XX", where XX is i % 256 in hex; for example,
        // i = 300 gives "00 00 01 2C". The leading space on the first group is removed by trim
        // below.
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < samples; i++) {
            hex.append(" 00 00 01 ").append(String.format("%02X", i % 256));
        }
        // setPackage makes the broadcast explicit to this app's package, so the activity's
        // receiver gets it.
        Intent intent = new Intent(BluetoothLeServiceECG.ACTION_DATA_AVAILABLE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(BluetoothLeServiceECG.EXTRA_DATA, hex.toString().trim());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Running the main looper until it is idle makes the receiver handle the broadcast before
        // receive returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
