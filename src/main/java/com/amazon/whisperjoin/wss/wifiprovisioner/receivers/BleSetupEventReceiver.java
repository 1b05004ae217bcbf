package com.amazon.whisperjoin.wss.wifiprovisioner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.wss.wifiprovisioner.wifi.AmazonWifiManagerWrapper;

import org.apache.commons.lang.Validate;

/**
 * Receives BLE setup events that tell when a BLE setup has started/stopped.
 * This is used to disable RX probing while a BLE setup runs and to enable it
 * again once the setup has stopped.
 */
public class BleSetupEventReceiver extends BroadcastReceiver {
    public static final String TAG = BleSetupEventReceiver.class.getSimpleName();

    public AmazonWifiManagerWrapper mAmazonWifiManagerWrapper;

    /**
     * Android uses the no-argument constructor for a manifest-declared receiver; the wrapper is
     * then built lazily in onReceive.
     */
    public BleSetupEventReceiver() {
    }

    public BleSetupEventReceiver(final AmazonWifiManagerWrapper amazonWifiManagerWrapper) {
        mAmazonWifiManagerWrapper = amazonWifiManagerWrapper;
    }

    /**
     * Builds the AmazonWifiManagerWrapper
     *
     * @param context The context used to build WifiManagerWrapper
     * @return the AmazonWifiManagerWrapper object
     */
    private AmazonWifiManagerWrapper buildAmazonWifiManagerWrapper(final Context context) {
        final WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return new AmazonWifiManagerWrapper(wifiManager);
    }

    /**
     * Method called when an intent is received. This receiver will construct an
     * AmazonWifiManagerWrapper and change if Rx probing is enabled or disabled.
     *
     * @param context used to construct the AmazonWifiManagerWrapper
     * @param intent containing the event and some extras
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        WJLog.i(TAG, "onReceive");

        Validate.notNull(intent, "Intent cannot be null");
        Validate.notNull(context, "Context cannot be null");

        // Built on the first broadcast unless one was passed in, then reused by later broadcasts
        // to this instance.
        if (mAmazonWifiManagerWrapper == null) {
            mAmazonWifiManagerWrapper = buildAmazonWifiManagerWrapper(context);
        }

        final String action = intent.getAction();
        // BLE setup stopping re-enables RX probing and starting disables it, so the two do not run
        // together. Any other action is logged and ignored.
        if ("com.amazon.whisperjoin.setup.ble.STOPPED".equals(action)) {
            mAmazonWifiManagerWrapper.enableRxProbe();
        } else if ("com.amazon.whisperjoin.setup.ble.STARTED".equals(action)) {
            mAmazonWifiManagerWrapper.disableRxProbe();
        } else {
            WJLog.d(TAG, "Invalid onReceive parameters, ABORTING!");
            WJLog.d(TAG, "Intent = " + intent.getAction());
        }
    }
}
