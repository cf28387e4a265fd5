/*
 * Drives MainActivity under Robolectric. setUp grants permissions, switches the shadow adapter off
 * and launches through Host, so each test starts with a created, bound activity. Tests play the
 * sensor's part by calling the shadow scan callback, the shadow GATT's connection methods and the
 * GATT callback directly, idling the main looper after each step so broadcasts and handler posts
 * reach the views. Scans start from a timer off the main looper, so the helpers poll with sleeps
 * rather than idling.
 */
package com.example.PhysiologyMonitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.PhysiologyMonitor.Bean.BluetoothListAdapter;
import com.example.PhysiologyMonitor.Util.EcgUtil;
import com.example.PhysiologyMonitor.Util.FilterUtil;
import com.example.PhysiologyMonitor.service.BluetoothLeService;
import com.example.PhysiologyMonitor.service.MsgPushService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Jobs 1 to 4 through MainActivity, with Robolectric's Bluetooth shadows as the sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private BluetoothAdapter adapter;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Everything is granted up front so no permission request blocks the start path; one test
        // revokes BLUETOOTH_CONNECT to check the other branch.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Off before launch, so the tests can see the activity turn the adapter on.
        shadowOf(adapter).setEnabled(false);
        controller = Host.launch();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Skipped for tests that already destroyed the activity themselves.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startShowsDataScreenBindsServiceAndStartsMsgPush() {
        DataFragment fragment = (DataFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(fragment.isVisible());
        assertNotNull(fragment.ChartH);
        assertTrue(activity.findViewById(R.id.chart_ecg) instanceof LineChart);
        assertTrue(activity.findViewById(R.id.ib_search_connection).isEnabled());
        assertTrue(adapter.isEnabled());
        // One bound connection: the one to BluetoothLeServiceECG that Host registered.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // MsgPushService is started, not bound, so it appears in the started-service queue.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MsgPushService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bluetoothIsTurnedOnOnlyOnceConnectIsGranted() {
        // Relaunches with BLUETOOTH_CONNECT denied, since the setUp launch had it and already
        // turned the adapter on.
        controller.pause().stop().destroy();
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter).setEnabled(false);
        controller = Host.launch();
        activity = controller.get();
        assertFalse(adapter.isEnabled());

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The grant goes back under the request code of the activity's own last request, as the
        // system would report an accepted prompt.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.BLUETOOTH_CONNECT}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void scanListsEachCecgDeviceOnce() throws Exception {
        BluetoothDevice sensor = device("00:11:22:33:44:01", "cECG-01");
        Dialog dialog = openDeviceDialog();
        // Four results: the sensor, a name without cECG, a device with no name, and the sensor
        // again. Only the first should be listed.
        for (BluetoothDevice found : new BluetoothDevice[]{sensor, device("00:11:22:33:44:02", "Band"),
                device("00:11:22:33:44:03", null), sensor}) {
            // getSingleLeScanCallback expects exactly one registered scan callback, the
            // activity's.
            shadowOf(adapter).getSingleLeScanCallback().onLeScan(found, -40, new byte[0]);
        }
        ListView list = dialog.findViewById(R.id.list_select);
        assertEquals(Collections.singletonList(sensor), ((BluetoothListAdapter) list.getAdapter()).mbluetoothDevices);
        // A fresh row for position 0 checks how the adapter binds name and address.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("cECG-01", ((TextView) row.findViewById(R.id.text_device_name)).getText().toString());
        assertEquals("00:11:22:33:44:01", ((TextView) row.findViewById(R.id.text_device_address)).getText().toString());
        pick(dialog);
    }

    @Test
    public void closingTheDialogStopsTheScan() throws Exception {
        // The first dialog is cancelled and its callback removed by hand, so the next
        // openDeviceDialog waits for a new scan instead of seeing the old callback.
        openDeviceDialog().cancel();
        adapter.stopLeScan(shadowOf(adapter).getSingleLeScanCallback());
        Dialog dialog = openDeviceDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Sleeps 1.1 s so a scan timer left running would have had time to register a new
        // callback; an empty list shows it stopped.
        Thread.sleep(1100);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void destroyStopsTheScanTimerAndTheUploadPool() throws Exception {
        openDeviceDialog();
        controller.pause().stop().destroy();
        // The callback is removed by hand, so only a scan started after destroy could refill the
        // list.
        adapter.stopLeScan(shadowOf(adapter).getSingleLeScanCallback());
        Thread.sleep(1100);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertTrue(activity.threadPoolExecutor.isShutdown());
    }

    @Test
    public void pickingDeviceConnectsAndBroadcastsToggleTheButton() throws Exception {
        BluetoothGatt gatt = pickSensor();
        // After a pick the dialog is closed and no scan callback is left.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // The name is shown before any connection is reported.
        assertEquals("cECG-01", ((TextView) activity.findViewById(R.id.text_ble_name)).getText().toString());

        Button button = activity.findViewById(R.id.ib_search_connection);
        // The shadow GATT calls the service's callback with STATE_CONNECTED; idle delivers the
        // resulting broadcast to the activity.
        shadowOf(gatt).notifyConnection(gatt.getDevice().getAddress());
        idle();
        assertFalse(button.isEnabled());
        // While connected the button is disabled, its text dimmed to alpha 0x4D, about 30 percent
        // of full white.
        assertEquals(Color.parseColor("#4DFFFFFF"), button.getCurrentTextColor());
        shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
        idle();
        assertTrue(button.isEnabled());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
    }

    @Test
    public void sensorNotificationsReachTheChartFiltered() throws Exception {
        BluetoothGatt gatt = connectedSensor();
        // Discovery in connectedSensor must have written ENABLE_NOTIFICATION_VALUE to the
        // descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        // Three 4-byte samples. hexToList reads 001000 as 4096, FFF000 as 16773120 - 16777216 =
        // -4096, and 002000 as 8192, so the first scales to about 1181.6.
        String hex = "00 00 10 00 00 FF F0 00 00 00 20 00";
        // init runs before each pass so the expected values and the app's own run start from the
        // same filter state.
        FilterUtil.init();
        List<Double> expected = FilterUtil.ecgFilter(EcgUtil.hexToList(hex));
        FilterUtil.init();
        notify(gatt, hex);

        ILineDataSet line = ((LineChart) activity.findViewById(R.id.chart_ecg)).getData().getDataSets().get(0);
        // One entry already in the chart, plus the three new samples.
        assertEquals(1 + 3, line.getEntryCount());
        for (int i = 0; i < 3; i++) {
            // The new samples are expected at x 998, 999 and 1000, after the existing entry.
            assertEquals(998 + i, line.getEntryForIndex(1 + i).getX(), 0);
            // Chart entries hold floats, so the tolerance is one millionth of the expected value
            // rather than exact.
            assertEquals(expected.get(i), line.getEntryForIndex(1 + i).getY(), Math.abs(expected.get(i)) * 1e-6);
        }
    }

    @Test
    public void chartScalesToTheLastThousandSamples() throws Exception {
        BluetoothGatt gatt = connectedSensor();
        // Count 0x7FFFFF, the largest positive 24-bit value, as one spike, then 1000 samples
        // alternating counts 0 and 1.
        String spike = "00 7F FF FF";
        StringBuilder calm = new StringBuilder();
        for (int i = 0; i < 1000; i++) {
            calm.append(" 00 00 00 0").append(i % 2);
        }
        FilterUtil.init();
        FilterUtil.ecgFilter(EcgUtil.hexToList(spike));
        // The expected values come from a filter that has already seen the spike, matching the
        // app's state after the first notification.
        List<Double> last = FilterUtil.ecgFilter(EcgUtil.hexToList(calm.toString()));
        FilterUtil.init();
        notify(gatt, spike);
        // trim drops the leading space so notify's single-space split yields no empty first token.
        notify(gatt, calm.toString().trim());

        LineChart chart = activity.findViewById(R.id.chart_ecg);
        // The left axis must span only the last 1000 filtered samples plus a margin of 1 on each
        // side, with the earlier spike no longer counted; tolerance 1.
        assertEquals(Collections.max(last) + 1, chart.getAxisLeft().getAxisMaximum(), 1);
        assertEquals(Collections.min(last) - 1, chart.getAxisLeft().getAxisMinimum(), 1);
    }

    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Clicks the search button and waits for the scan timer's first scan.
     */
    private Dialog openDeviceDialog() throws InterruptedException {
        activity.findViewById(R.id.ib_search_connection).performClick();
        // Polls up to 250 times at 20 ms, about 5 s, until the scan timer registers a callback.
        for (int i = 0; i < 250 && shadowOf(adapter).getLeScanCallbacks().isEmpty(); i++) {
            Thread.sleep(20);
        }
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Picks the first listed device; returns the GATT connection that the service opened to it.
     */
    private BluetoothGatt pick(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.list_select);
        // With a null view, performItemClick still fires the list's item listener for position 0.
        list.performItemClick(null, 0, 0);
        idle();
        // The shadow device records each GATT client opened to it; the first is the service's
        // connection.
        return shadowOf(((BluetoothListAdapter) list.getAdapter()).mbluetoothDevices.get(0)).getBluetoothGatts().get(0);
    }

    /**
     * Scans, finds the sensor "cECG-01" and picks it.
     */
    private BluetoothGatt pickSensor() throws InterruptedException {
        BluetoothDevice sensor = device("00:11:22:33:44:01", "cECG-01");
        Dialog dialog = openDeviceDialog();
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(sensor, -40, new byte[0]);
        return pick(dialog);
    }

    /**
     * A sensor with the data characteristic, picked and connected; its services are discovered.
     */
    private BluetoothGatt connectedSensor() throws InterruptedException {
        BluetoothGatt gatt = pickSensor();
        // Only characteristic UUIDs are checked during discovery, so this service UUID does not
        // affect the subscription.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("86530001-43e6-47b7-9cb0-5fc21d4ae340"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(BluetoothLeService.SERVICE_EIGENVALUE_SEND,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // Without this descriptor, discovery would skip the notification write the tests check.
        data.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.SERVICE_EIGENVALUE_READ,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        shadowOf(gatt).addDiscoverableService(service);
        // The connection makes the service's callback call discoverServices, which finds the added
        // service and subscribes.
        shadowOf(gatt).notifyConnection(gatt.getDevice().getAddress());
        idle();
        return gatt;
    }

    /**
     * The sensor notifies its data characteristic, as the system hands it to the GATT callback.
     */
    private void notify(BluetoothGatt gatt, String hex) {
        BluetoothGattCharacteristic data = gatt.getServices().get(0).getCharacteristic(BluetoothLeService.SERVICE_EIGENVALUE_SEND);
        // Splits on single spaces, so hex must have no leading, trailing or doubled spaces.
        String[] bytes = hex.split(" ");
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) Integer.parseInt(bytes[i], 16);
        }
        // The service reads the value from the characteristic, not from the callback argument, so
        // it is set here first.
        data.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data, value);
        idle();
    }

    private static void idle() {
        // Runs all work posted to the main looper so far, such as broadcast deliveries and handler
        // messages.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
