package com.example.PhysiologyMonitor.service;

import java.util.UUID;

/**
 * The UUIDs of the cECG sensor's GATT profile.
 */
public class BluetoothLeService {
    /**
     * The sensor's data characteristic, whose notifications carry the ECG samples.
     */
    public static final UUID SERVICE_EIGENVALUE_SEND = UUID.fromString("86530003-43e6-47b7-9cb0-5fc21d4ae340");
    /**
     * The client characteristic configuration descriptor, written to turn notifications on.
     */
    public static final UUID SERVICE_EIGENVALUE_READ = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
