package com.amazon.whisperjoin.wss.wifiprovisioner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.ArcusWhitelistJobService;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.ResumeProvisioningServiceAfterDelayJobService;

import org.apache.commons.lang.Validate;

/**
 * This is a BroadcastReceiver class receiving Primary Account Changed broadcasts to start and stop service.
 * There are 2 cases:
 * 1. An account is added. In this case the whitelist and resume provisioning services are started.
 * 2. An account is removed. In this case the whitelist service is stopped.
 */

public class PrimaryAccountChangedReceiver extends BroadcastReceiver {

    public static final String  TAG = PrimaryAccountChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        WJLog.i(TAG, "Primary Account Changed broadcast received");
        Validate.notNull(intent, "Intent cannot be null");
        Validate.notNull(context, "Context cannot be null");

        final String action = intent.getAction();
        // Adding an account starts the same two services that boot starts for a registered device.
        if ("com.amazon.dcp.sso.action.account.added".equals(action)) {
            WJLog.i(TAG, "Primary account added. Starting service.");
            context.startService(new Intent(context, ArcusWhitelistJobService.class));
            context.startService(new Intent(context, ResumeProvisioningServiceAfterDelayJobService.class));
        } else if ("com.amazon.dcp.sso.action.account.removed".equals(action)) {
            WJLog.i(TAG, "Primary account removed. Stopping service.");
            context.stopService(new Intent(context, ArcusWhitelistJobService.class));
        } else {
            // Unknown actions are logged as errors and otherwise ignored.
            WJLog.e(TAG, "Invalid onReceive parameters: " + action);
        }
    }
}
