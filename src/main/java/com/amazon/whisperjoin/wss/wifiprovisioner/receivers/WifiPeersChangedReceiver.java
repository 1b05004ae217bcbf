package com.amazon.whisperjoin.wss.wifiprovisioner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.preference.PreferenceManager;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.wss.wifiprovisioner.constants.WSSWifiConstants;
import com.amazon.whisperjoin.wss.wifiprovisioner.metrics.MetricsRecorder;

import org.apache.commons.lang.Validate;

/**
 * This receiver is used to manage provisioning connection count.
 */
public class WifiPeersChangedReceiver extends BroadcastReceiver {

    public static final String  TAG = WifiPeersChangedReceiver.class.getSimpleName();

    /**
     * Created lazily from the context when none was supplied to the constructor.
     */
    public MetricsRecorder mMetricsRecorder;

    public WifiPeersChangedReceiver() {
    }

    public WifiPeersChangedReceiver(final MetricsRecorder metricsRecorder) {
        mMetricsRecorder = metricsRecorder;
    }

    /**
     * Record a new connected provisionee
     * @param context the context
     */
    private void recordConnectionMetric(final Context context) {
        if (mMetricsRecorder == null) {
            mMetricsRecorder = new MetricsRecorder(context);
        }
        mMetricsRecorder.recordNewConnectedProvisionee();
    }

    /**
     * Creates or updates the current connections count in shared preference
     * @param context the context
     * @param peersChangedBroadcastIntent the intent that triggered this call. The intent
     *                                    contains the current list of connected devices
     */
    private void updatePeerConnectionCount(final Context context, final Intent peersChangedBroadcastIntent) {
        WJLog.i(TAG, "updatePeerConnectionCount");
        // The extra holds the full current peer list, so the stored value is replaced rather than
        // incremented. Three peers store 3, and a later broadcast with one peer stores 1.
        final WifiP2pDeviceList wifiP2pDeviceList = peersChangedBroadcastIntent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);

        // Default shared preferences, the same store BootCompleteReceiver falls back to.
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putInt(WSSWifiConstants.WIFI_P2P_CURRENT_CONNECTIONS_KEY,
                wifiP2pDeviceList.getDeviceList().size());

        // apply() writes asynchronously; readers in this process see the new count immediately.
        editor.apply();
    }

    /**
     * Method called when an intent is received.
     *
     * @param context used to construct the MetricsRecorder and access shared preferences
     * @param intent containing the event and some extras
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        WJLog.i(TAG, "Wifi Peers changed broadcast received.");

        Validate.notNull(intent, "Intent cannot be null");
        Validate.notNull(context, "Context cannot be null");

        // Only Wi-Fi P2P peers changed broadcasts are handled
        if (!WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(intent.getAction())) {
            WJLog.d(TAG, "Invalid onReceive parameters, ABORTING!");
            WJLog.d(TAG, "Intent = " + intent.getAction());
            return;
        }

        // Each peers-changed broadcast records one connected-provisionee event, then stores the
        // peer count.
        recordConnectionMetric(context);

        updatePeerConnectionCount(context, intent);
    }
}
