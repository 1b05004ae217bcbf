/*
 * Static helpers that give Robolectric tests the device pieces the app relies on: a Wi-Fi manager
 * whose state tests read back, signed-in accounts, and job parameters and pending-job lookups for
 * the job scheduler.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.wifi.IWifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;

import com.amazon.android.service.AmazonWifiManager;
import com.amazon.identity.auth.device.api.MAPAccountManager;

/** The device's part in tests: its Wi-Fi service, its accounts and its job scheduler. */
public final class Device {
    private Device() {
    }

    public static AmazonWifiManager registerWifiManager(Application app) {
        AmazonWifiManager wifiManager =
                new AmazonWifiManager(app, new IWifiManager.Default(), Looper.getMainLooper());
        // Registered as WIFI_SERVICE, so every getSystemService call in the app returns this same
        // instance and tests can inspect what it was told.
        shadowOf(app).setSystemService(Context.WIFI_SERVICE, wifiManager);
        return wifiManager;
    }

    public static void addAccount(Application app, String directedId) {
        // Uses the MAPAccountManager account type, with no password and no user data.
        AccountManager.get(app).addAccountExplicitly(
                new Account(directedId, MAPAccountManager.ACCOUNT_TYPE), null, null);
    }

    public static JobParameters jobParameters(int jobId) {
        // Only the job id matters to the tests; every other argument is null, an empty bundle,
        // zero or false.
        return new JobParameters(null, null, jobId, new PersistableBundle(), new Bundle(), null, 0,
                false, false, false, null, null, null);
    }

    /** @return the pending job with this id, or null */
    public static JobInfo pendingJob(Application app, int jobId) {
        // Returns null when nothing is pending, so a caller that reads the result's fields assumes
        // a job was scheduled.
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(jobId);
    }
}
