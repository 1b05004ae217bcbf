/*
 * Holds the setup BLE permission's name as a constant string.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner;

public final class Manifest {
    public static final class permission {
        public static final String PERMISSION = "com.amazon.whisperjoin.setup.ble.PERMISSION";
    }
}
