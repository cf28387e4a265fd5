/*
 * Polls the server from its own single worker thread. onCreate registers the notification channel
 * and schedules checkDiagnosis. Each check reads the user from shared preferences, blocks on a
 * Retrofit call, and notifies when the first record's createTime differs from shownTime. shownTime
 * lives only in memory, so after the service is recreated the current newest diagnosis is shown
 * again.
 */
package com.example.PhysiologyMonitor.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.PhysiologyMonitor.network.HttpResponse;
import com.example.PhysiologyMonitor.network.RetrofitNetwork;
import com.example.PhysiologyMonitor.network.dto.Page;
import com.example.PhysiologyMonitor.network.dto.PhysiologyDiagnosis;
import com.example.PhysiologyMonitor.network.dto.PhysiologyParam;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Every minute asks the server for the signed-in user's diagnoses and posts a notification for the
 * newest one that it has not shown yet.
 */
public class MsgPushService extends Service {
    private static final String TAG = "MsgPushService";
    /**
     * Notifications name the channel created in onCreate; from Android 8 on, a notification posted
     * to a channel that does not exist is not shown.
     */
    private static final String CHANNEL_ID = "diagnosis";
    /**
     * A fixed id means each new diagnosis replaces the previous notification instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * A single thread, so checks never overlap, and within this class only this thread reads or
     * writes shownTime.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * createTime of the last diagnosis shown.
     */
    private String shownTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist only from API 26; on earlier versions NotificationCompat posts without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "诊断消息", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // With a fixed delay, the next run starts one minute after the previous one ends, so a
        // slow request pushes later checks back; initial delay 0 checks at once.
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // An exception escaping the task would cancel every later run.
                try {
                    checkDiagnosis();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 0, 1, TimeUnit.MINUTES);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; onCreate then
        // schedules polling again, with shownTime empty.
        return START_STICKY;
    }

    /**
     * Fetches the first page of the stored user's diagnoses, newest first, and shows the newest
     * unless it was shown already. Without a stored userIdentify nothing is fetched.
     */
    void checkDiagnosis() throws Exception {
        // Read again on every run, so signing in or out takes effect at the next check.
        String userIdentify = getSharedPreferences("userInfo", MODE_PRIVATE).getString("userIdentify", "");
        if ("".equals(userIdentify)) return;
        // execute blocks the worker thread, not the main thread. Network failures throw out of
        // here into the task's catch.
        Response<HttpResponse<Page<List<PhysiologyDiagnosis>>>> response = RetrofitNetwork.getDataService()
                .getPhysiologyDiagnosisList(new PhysiologyParam(userIdentify, 1, 10)).execute();
        // Retrofit gives a null body for a non-2xx reply, so server errors and replies without
        // data both end here, logged with the HTTP code.
        if (response.body() == null || response.body().getData() == null) {
            Log.w(TAG, "getPhysiologyDiagnosisList: " + response.code());
            return;
        }
        List<PhysiologyDiagnosis> records = response.body().getData().getRecords();
        if (records == null || records.isEmpty()) return;
        // Only record 0 is compared and shown.
        PhysiologyDiagnosis newest = records.get(0);
        // Objects.equals copes with nulls. On the first run shownTime is null, so a createTime of
        // "X" differs and is shown. The next run sees "X" again and returns. A null createTime on
        // the first run matches and shows nothing.
        if (Objects.equals(newest.getCreateTime(), shownTime)) return;
        // Set before the notification is built, so if building or posting throws, this diagnosis
        // is not retried.
        shownTime = newest.getCreateTime();
        // The title is the diagnosis summary and the text is the average heart rate; setAutoCancel
        // removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(newest.getSummary())
                .setContentText("平均心率 " + newest.getHrAvg())
                .setAutoCancel(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a running check finish; under the executor's default policy the periodic
        // task does not run again.
        executor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }
}
