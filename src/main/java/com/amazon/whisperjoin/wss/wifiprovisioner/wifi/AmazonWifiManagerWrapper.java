/*
 * Wraps an Android WifiManager that must be an AmazonWifiManager. Each method logs its own name
 * under TAG, then forwards its arguments to the matching ffs-prefixed method and returns that
 * result unchanged.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.wifi;

import android.net.wifi.WifiManager;

import com.amazon.android.service.AmazonWifiManager;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;

/**
 * Wrapper to hold Amazon specific WifiManager APIs.
 */
public class AmazonWifiManagerWrapper {
    public static final String TAG = "AmazonWifiManagerWrapper";
    public AmazonWifiManager mAmazonWifiManager;

    /**
     * A null argument also fails the instanceof check, so it throws IllegalArgumentException as
     * well; this makes the cast below always succeed.
     */
    public AmazonWifiManagerWrapper(WifiManager wifiManager) {
        if (!(wifiManager instanceof AmazonWifiManager)) {
            throw new IllegalArgumentException("WifiManager is not an instanceof AmazonWifiManager!");
        }

        mAmazonWifiManager = (AmazonWifiManager) wifiManager;
    }

    public boolean addToAllowedDevices(String ssid,
                                       String bssid,
                                       String key,
                                       String keyMgr,
                                       int wepTxKeyIndex,
                                       String[] protocols) {
        WJLog.d(TAG, "addToAllowedDevices");
        // Arguments pass through in the same order, and the boolean result is returned as is.
        return mAmazonWifiManager.ffsAddToAllowedDevices(
                ssid,
                bssid,
                key,
                keyMgr,
                wepTxKeyIndex,
                protocols
        );
    }

    /**
     * The wrapper keeps no probe state, so repeated enable or disable calls all reach the manager.
     */
    public void disableRxProbe() {
        WJLog.d(TAG, "disableRxProbe");
        mAmazonWifiManager.ffsDisableRxProbe();
    }

    public void enableRxProbe() {
        WJLog.d(TAG, "enableRxProbe");
        mAmazonWifiManager.ffsEnableRxProbe();
    }
}
