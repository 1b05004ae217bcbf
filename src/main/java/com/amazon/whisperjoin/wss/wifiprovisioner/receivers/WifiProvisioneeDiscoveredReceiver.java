package com.amazon.whisperjoin.wss.wifiprovisioner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.DiscoveredWifiProvisionee;
import com.amazon.whisperjoin.wss.wifiprovisioner.constants.WSSWifiConstants;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.WifiProvisioneeDiscoveryIntentService;

import org.apache.commons.lang.Validate;

/**
 * This is a BroadcastReceiver class receiving discovered Wi-Fi Provisionee broadcasts.
 */

public class WifiProvisioneeDiscoveredReceiver extends BroadcastReceiver {
    public static final String  TAG = WifiProvisioneeDiscoveredReceiver.class.getSimpleName();

    /**
     * Builds the DiscoveredWifiProvisionee data from an intent
     * @param intent The intent containing the provisionee data
     * @return The discovered WiFi Provisionee
     */
    private DiscoveredWifiProvisionee buildDiscoveredWifiProvisionee(final Intent intent) {
        // All three values are read as strings, rssi included, and any missing extra comes back as
        // null.
        final String macAddress = intent.getStringExtra(WSSWifiConstants.EXTRA_WIFI_PROVISIONEE_MAC);
        final String ssid = intent.getStringExtra(WSSWifiConstants.EXTRA_WIFI_PROVISIONEE_SSID);
        final String rssi = intent.getStringExtra(WSSWifiConstants.EXTRA_WIFI_PROVISIONEE_RSSI);

        return new DiscoveredWifiProvisionee(macAddress, ssid, rssi);
    }

    /**
     * Build the discovered WiFi Provisionee intent
     * @param context The context
     * @param discoveredWifiProvisionee The discovered Wifi provisionee
     * @return The discovered WiFi Provisionee intent
     */
    private Intent buildDiscoveredWifiProvisioneeIntent(final Context context,
                                                        final DiscoveredWifiProvisionee discoveredWifiProvisionee) {
        // An explicit intent sends the provisionee straight to the discovery service, which does
        // the actual handling.
        final Intent intent = new Intent(context, WifiProvisioneeDiscoveryIntentService.class);
        // The service receives the provisionee under this key.
        intent.putExtra(WSSWifiConstants.EXTRA_DISCOVERED_WIFI_PROVISIONEE, discoveredWifiProvisionee);

        return intent;
    }

    /**
     * Method called when an intent is received.
     *
     * @param context used to construct the intent
     * @param intent containing the event and some extras
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        WJLog.d(TAG, "onReceive");

        Validate.notNull(intent, "Intent cannot be null");
        Validate.notNull(context, "Context cannot be null");

        WJLog.d(TAG, "Intent received: " + intent.getAction());
        final String action = intent.getAction();

        // Any other action returns before a provisionee is built or a service started.
        if (!WSSWifiConstants.WIFI_PROVISIONEE_DISCOVERED_INTENT.equals(action)) {
            WJLog.d(TAG, "Invalid onReceive parameters, ABORTING!");
            return;
        }

        final DiscoveredWifiProvisionee discoveredWifiProvisionee = buildDiscoveredWifiProvisionee(intent);

        final Intent discoveryIntent = buildDiscoveredWifiProvisioneeIntent(context, discoveredWifiProvisionee);
        context.startService(discoveryIntent);
    }
}
