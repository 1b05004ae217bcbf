/*
 * Turns RX probing on or off in response to two broadcast actions and hands the change to an
 * AmazonWifiManagerWrapper. The wrapper is either passed to the constructor or built from the
 * system WifiManager on the first broadcast. Once built, it is reused for later broadcasts on the
 * same receiver instance. Any other action is only logged.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.wss.wifiprovisioner.wifi.AmazonWifiManagerWrapper;

import org.apache.commons.lang.Validate;

/**
 * Receives Enable Rx Probe and Disable Rx Probe intents.
 * Upon receiving these intents, it enables or disables rx probing.
 */

public class EnableOrDisableRxProbeReceiver extends BroadcastReceiver {

    public static final String  TAG = EnableOrDisableRxProbeReceiver.class.getSimpleName();

    /**
     * Null when the no-argument constructor is used, which is how Android creates receivers
     * declared in the manifest. It is filled in on the first onReceive.
     */
    public AmazonWifiManagerWrapper mAmazonWifiManagerWrapper;

    public EnableOrDisableRxProbeReceiver() {
    }

    public EnableOrDisableRxProbeReceiver(final AmazonWifiManagerWrapper amazonWifiManagerWrapper) {
        mAmazonWifiManagerWrapper = amazonWifiManagerWrapper;
    }

    private AmazonWifiManagerWrapper buildAmazonWifiManagerWrapper(final Context context) {
        // Uses the application context so the WifiManager is not tied to the short-lived context
        // given to the receiver.
        final WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return new AmazonWifiManagerWrapper(wifiManager);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        WJLog.i(TAG, "onReceive");

        // Validate throws IllegalArgumentException on a null argument, so a missing intent or
        // context stops before any wrapper is built.
        Validate.notNull(intent, "Intent cannot be null");
        Validate.notNull(context, "Context cannot be null");

        if (mAmazonWifiManagerWrapper == null) {
            mAmazonWifiManagerWrapper = buildAmazonWifiManagerWrapper(context);
        }

        final String action = intent.getAction();
        // The constant string comes first, so a null action falls through to the logging branch
        // instead of throwing.
        if ("com.amazon.whisperjoin.wss.wifiprovisioner.ENABLE_RX_PROBE".equals(action)) {
            mAmazonWifiManagerWrapper.enableRxProbe();
        } else if ("com.amazon.whisperjoin.wss.wifiprovisioner.DISABLE_RX_PROBE".equals(action)) {
            mAmazonWifiManagerWrapper.disableRxProbe();
        } else {
            WJLog.d(TAG, "Invalid onReceive parameters, ABORTING!");
            WJLog.d(TAG, "Intent = " + intent.getAction());
        }
    }

}
