/*
 * Stand-in for the device's own Wi-Fi manager, which only the device's firmware has. It keeps the
 * state that the calls set (RX probing on or off, the devices allowed to connect) in public fields
 * where a run can read them. Registering an instance as Context.WIFI_SERVICE is the device's part.
 */
package com.amazon.android.service;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AmazonWifiManager extends WifiManager {

    /** A device that may connect to the AP created for it. */
    public static final class AllowedDevice {
        public final String macAddress;
        public final String apSsid;
        public final String passphrase;
        public final String deviceId;
        public final int timeoutMs;
        public final List<String> hostPorts;

        AllowedDevice(String macAddress, String apSsid, String passphrase, String deviceId,
                      int timeoutMs, List<String> hostPorts) {
            this.macAddress = macAddress;
            this.apSsid = apSsid;
            this.passphrase = passphrase;
            this.deviceId = deviceId;
            this.timeoutMs = timeoutMs;
            this.hostPorts = hostPorts;
        }
    }

    public volatile boolean mRxProbeEnabled;

    /** Allowed devices by MAC address; adding a MAC again replaces its entry. */
    public final Map<String, AllowedDevice> mAllowedDevices = new ConcurrentHashMap<>();

    public AmazonWifiManager(Context context, IWifiManager service, Looper looper) {
        super(context, service, looper);
    }

    /**
     * Allows a device to connect. Arguments in the order AmazonWifiManagerWrapper passes them: MAC,
     * AP SSID, passphrase, device id, timeout, host:port list.
     *
     * @return whether the device was added: a device without a MAC address is not
     */
    public boolean ffsAddToAllowedDevices(String macAddress, String apSsid, String passphrase,
                                          String deviceId, int timeoutMs, String[] hostPorts) {
        if (macAddress == null || macAddress.isEmpty()) {
            return false;
        }
        mAllowedDevices.put(macAddress, new AllowedDevice(macAddress, apSsid, passphrase, deviceId,
                timeoutMs, Arrays.asList(hostPorts)));
        return true;
    }

    public void ffsEnableRxProbe() {
        mRxProbeEnabled = true;
    }

    public void ffsDisableRxProbe() {
        mRxProbeEnabled = false;
    }
}
