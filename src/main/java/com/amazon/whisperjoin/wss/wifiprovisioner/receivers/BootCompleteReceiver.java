package com.amazon.whisperjoin.wss.wifiprovisioner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.wss.wifiprovisioner.constants.WSSWifiConstants;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.ArcusWhitelistJobService;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.ResumeProvisioningServiceAfterDelayJobService;

import org.apache.commons.lang.Validate;

/**
 * This is a BroadcastReceiver class receiving ACTION_BOOT_COMPLETE.
 * The Shared Preference of discovered wifi provisionees is cleared during the boot process.
 */

public class BootCompleteReceiver extends BroadcastReceiver {

    public static final String  TAG = BootCompleteReceiver.class.getSimpleName();
    public MAPAccountManager mMAPAccountManager;
    public SharedPreferences mSharedPreferences;

    public BootCompleteReceiver() {
    }

    /**
     * Supplying both dependencies skips their lazy creation in onReceive.
     */
    public BootCompleteReceiver(final MAPAccountManager mapAccountManager,
                         final SharedPreferences sharedPreferences) {
        mMAPAccountManager = mapAccountManager;
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Clear the stored discovered wifi provisionees
     */
    private void clearDiscoveredProvisioneesSet() {
        final SharedPreferences.Editor sharedPreferenceEditor = mSharedPreferences.edit();
        // Only the discovered-provisionee map key is removed; all other preferences are kept.
        sharedPreferenceEditor.remove(WSSWifiConstants.DISCOVERED_WIFI_PROVISIONEES_SET_KEY);
        // apply() writes asynchronously. The removal is visible in memory at once but is not
        // guaranteed on disk when onReceive returns.
        sharedPreferenceEditor.apply();
    }

    /**
     * Initializes the SharedPreferences
     *
     * @param context the context used to build SharedPreferences
     */
    private void initializeSharedPreferences(final Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * A device is considered registered if there is an account on the device.
     *
     * @param context the context used to build the MAPAccountManager
     * @return true if device is registered and false otherwise
     */
    private boolean isDeviceRegistered(final Context context) {
        if (mMAPAccountManager == null) {
            mMAPAccountManager = new MAPAccountManager(context);
        }

        // Registered means at least one account exists; an empty account list means not
        // registered.
        return !(mMAPAccountManager.getAccounts().isEmpty());
    }

    /**
     * Method called when an intent is received. This receiver clears the stored
     * discovered provisionees and starts the services if the device is registered.
     *
     * @param context used to access shared preferences and start the services
     * @param intent containing the event and some extras
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        WJLog.i(TAG, "Boot complete broadcast received.");

        Validate.notNull(intent, "Intent cannot be null");
        Validate.notNull(context, "Context cannot be null");

        // Any other action returns before preferences are touched or services started.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            WJLog.d(TAG, "Invalid onReceive parameters, ABORTING!");
            WJLog.d(TAG, "Intent = " + intent.getAction());
            return;
        }

        // Must run before the clear, because clearDiscoveredProvisioneesSet uses the field without
        // a null check.
        initializeSharedPreferences(context);
        clearDiscoveredProvisioneesSet();

        // Both services start only when an account exists. An unregistered device only has its
        // discovered-provisionee map cleared.
        if (isDeviceRegistered(context)) {
            WJLog.i(TAG, "Device is registered. The service will be started.");

            context.startService(new Intent(context, ArcusWhitelistJobService.class));
            context.startService(new Intent(context, ResumeProvisioningServiceAfterDelayJobService.class));
        } else {
            WJLog.i(TAG, "Device is not registered. No service will be started.");
        }
    }
}
