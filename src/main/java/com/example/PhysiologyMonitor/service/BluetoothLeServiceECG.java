/*
 * A bound service that holds at most one GATT connection. A client binds, takes the service
 * through LocalBinder, calls initialize, then calls connect, which closes any earlier connection
 * before opening a new one. Events follow the link in order: a connect starts discovery, discovery
 * subscribes to the data characteristic, and only then can data notifications arrive.
 */
package com.example.PhysiologyMonitor.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps the GATT connection to the cECG sensor and reports it to the app through broadcasts:
 * connected (extra "name"), disconnected, services discovered, and each data notification as
 * spaced upper-case hex (extra "extra_data").
 */
@SuppressLint("MissingPermission")
public class BluetoothLeServiceECG extends Service {
    private static final String TAG = "BluetoothLeServiceECG";
    /**
     * Receivers match on these action strings and on EXTRA_DATA, so renaming one on either side
     * stops delivery without an error.
     */
    public static final String ACTION_GATT_CONNECTED = "com.zssupersense.yhz.bluetooth.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.zssupersense.yhz.bluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.zssupersense.yhz.bluetooth.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.zssupersense.yhz.bluetooth.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "extra_data";

    /**
     * One binder for all clients; it hands back this very service object, so binding works only
     * from within the same process.
     */
    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Null while no connection is open; connect sets it and close clears it.
     */
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
        public BluetoothLeServiceECG getService() {
            return BluetoothLeServiceECG.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Takes the system's Bluetooth adapter; false when the device has none.
     */
    public boolean initialize() {
        // When getSystemService gives no manager, the adapter keeps its earlier value (null on a
        // first call) and the method returns false.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    /**
     * Opens a GATT connection to the device with this address; the callback reports the result.
     */
    public boolean connect(String address) {
        // Fails before touching an open connection when initialize found no adapter or no address
        // is given.
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // Closing first means a second connect does not leave the old GATT client open and still
        // calling back.
        close();
        // autoConnect false asks for a direct attempt now rather than waiting for the device to
        // show up; getRemoteDevice throws IllegalArgumentException on a malformed address.
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        return true;
    }

    /**
     * Drops the link but keeps the GATT object, so the callback still reports the disconnect;
     * close releases it.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * After close no more callbacks arrive for this client, and only a new connect reconnects.
     */
    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // status is not checked; only the new state picks the broadcast.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Intent intent = new Intent(ACTION_GATT_CONNECTED);
                // getName can be null for a device that reports no name, and the extra then
                // carries null.
                intent.putExtra("name", gatt.getDevice().getName());
                broadcast(intent);
                // Discovery starts only after the connected broadcast is sent, and its result
                // arrives in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // After a failed discovery nothing is subscribed and no services-discovered broadcast
            // goes out.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onServicesDiscovered: " + status);
                return;
            }
            // Like MainActivity.findService: the local flag and the descriptor write together make
            // the sensor notify.
            for (BluetoothGattService gattService : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                    // Every characteristic with the data UUID, in any service, is subscribed, not
                    // only the first one found.
                    if (characteristic.getUuid().equals(BluetoothLeService.SERVICE_EIGENVALUE_SEND)) {
                        gatt.setCharacteristicNotification(characteristic, true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BluetoothLeService.SERVICE_EIGENVALUE_READ);
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                        }
                    }
                }
            }
            // Sent even when no data characteristic was found, so this broadcast alone does not
            // show that notifications are on.
            broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] bytes = characteristic.getValue();
            // Notifications from other characteristics, and null or empty values, produce no
            // broadcast.
            if (characteristic.getUuid().equals(BluetoothLeService.SERVICE_EIGENVALUE_SEND)
                    && bytes != null && bytes.length > 0) {
                // {0x1A, 0xFF} becomes "1A FF", as MainActivity's own callback writes it.
                StringBuilder stringBuilder = new StringBuilder(bytes.length * 3);
                for (byte byteChar : bytes) {
                    // The formatter treats a negative byte as unsigned within 8 bits, so (byte)
                    // 0xF0 prints as F0, not FFFFFFF0.
                    stringBuilder.append(String.format("%02X ", byteChar));
                }
                Intent intent = new Intent(ACTION_DATA_AVAILABLE);
                // trim drops the space left after the last byte, leaving single spaces between
                // bytes, which is what EcgUtil.hexToList splits on.
                intent.putExtra(EXTRA_DATA, stringBuilder.toString().trim());
                broadcast(intent);
            }
        }
    };

    /**
     * MainActivity's receiver is not exported, so the broadcast names this app's package.
     */
    private void broadcast(Intent intent) {
        // With the package set, other apps registered for the same action do not receive it.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
