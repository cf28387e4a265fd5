/*
 * Stands in for the system at app start. Robolectric does not bind services by itself, so the
 * helper creates BluetoothLeServiceECG, registers its binder as the answer to bindService for that
 * component, then launches MainActivity. The registration must come first, because the activity
 * binds while it starts.
 */
package com.example.PhysiologyMonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.example.PhysiologyMonitor.service.BluetoothLeServiceECG;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of the app's start under Robolectric.
 */
final class Host {

    /**
     * Hands bindService BluetoothLeServiceECG's binder, as the system would, and launches
     * MainActivity.
     */
    static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs onCreate, so the binder comes from a created service.
        BluetoothLeServiceECG service = Robolectric.setupService(BluetoothLeServiceECG.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeServiceECG.class), service.onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling delivers onServiceConnected and other posted work before the caller inspects the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
