/*
 * Keeps RxProbe enabled or disabled according to a remote configuration, and uses
 * RemoteConfigurationManager to refresh that configuration from Arcus only when the cached copy
 * has expired. onCreate injects dependencies only when an account is logged in, then schedules an
 * immediate job unless one is already pending. onStartJob runs syncConfiguration, which uses
 * either the cached configuration or a sync result. handleConfiguration then applies the RxProbe
 * flag, finishes the job and schedules the next one using the configuration's sync interval. This
 * forms a repeating chain of one-shot jobs that all share one job ID.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.util.Iso8601TimeConverter;
import com.amazon.whisperjoin.wss.wifiprovisioner.constants.ArcusConstants;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.component.DaggerServiceComponent;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.component.ServiceComponent;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule;
import com.amazon.whisperjoin.wss.wifiprovisioner.wifi.AmazonWifiManagerWrapper;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;
import com.amazonaws.mobileconnectors.remoteconfiguration.internal.ConfigurationImpl;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.threeten.bp.format.DateTimeParseException;

/**
 * Cloud job service for synchronizing with Arcus to pull down an RxProbe whitelist.
 * This job service must be scheduled to begin.
 */
public class ArcusWhitelistJobService extends JobService {
    public static final String TAG = ArcusWhitelistJobService.class.getSimpleName();
    /**
     * Every scheduled sync uses this one ID, so scheduling again replaces a pending job and
     * scheduleSyncJob can detect an existing one.
     */
    public static final int REFRESH_JOB_ID = 1337;
    /**
     * Initial backoff with an exponential policy, used by the scheduler when a job finishes with
     * reschedule set to true, as in onFailure.
     */
    public static final long BACKOFF_TIME_MS = TimeUnit.SECONDS.toMillis(30);
    /**
     * Added to the delay to form the override deadline, so the job runs within 15 minutes after
     * the minimum latency even if the network constraint is still unmet.
     */
    public static final long OVERRIDE_DEADLINE_PADDING_MS = TimeUnit.MINUTES.toMillis(15);
    public static final long IMMEDIATE_SYNC_INTERVAL_MS = 0;

    /**
     * Set in onCreate after injection and needed by scheduleSyncJob to build the JobInfo; it stays
     * null when onCreate returns early.
     */
    public ComponentName mComponentName;

    @Inject
    public AmazonWifiManagerWrapper mAmazonWifiManagerWrapper;

    @Inject
    public RemoteConfigurationManager mRemoteConfigurationManager;

    @Inject
    public JobScheduler mJobScheduler;

    private void enableOrDisableRxProbe(Configuration configuration) {
        WJLog.d(TAG, "enableOrDisableRxProbe: " + ((ConfigurationImpl)configuration).json);

        // A missing or non-boolean key yields false, so RxProbe is disabled in that case.
        if(getCanEnableRxProbeFromConfiguration(configuration)) {
            mAmazonWifiManagerWrapper.enableRxProbe();
        } else {
            mAmazonWifiManagerWrapper.disableRxProbe();
        }
    }

    private boolean getCanEnableRxProbeFromConfiguration(Configuration configuration) {
        ConfigurationImpl configurationImpl = (ConfigurationImpl)configuration;

        boolean canEnableRxProbe = false;

        try {
            canEnableRxProbe = configurationImpl.getAsJsonObject().getBoolean(ArcusConstants.OutputAttribute.CAN_ENABLE_RX_PROBE_KEY);
        } catch(JSONException e) {
            WJLog.e(TAG, "Exception getting canEnableRxProbe value. The default value will be used. ", e);
        }

        return canEnableRxProbe;
    }

    /**
     * Falls back to the default when the key is missing or the string cannot be parsed as a
     * duration, so expiry checks and rescheduling always get a value.
     */
    private long getSyncIntervalFromConfiguration(Configuration configuration) {
        ConfigurationImpl configurationImpl = (ConfigurationImpl)configuration;

        // Used when syncInterval is absent or not an ISO-8601 duration.
        long syncInterval = ArcusConstants.DEFAULT_SYNC_INTERVAL_MS;

        try {
            String syncIntervalString = configurationImpl.getAsJsonObject().getString(ArcusConstants.OutputAttribute.SYNC_INTERVAL_KEY);
            syncInterval = Iso8601TimeConverter.convertDurationToMs(syncIntervalString);
        } catch(JSONException | DateTimeParseException e) {
            WJLog.e(TAG, "Exception getting sync interval value. The default value will be used.", e);
        }

        return syncInterval;
    }

    private void handleConfiguration(Configuration configuration, JobParameters jobParameters) {
        WJLog.i(TAG, "handleConfiguration");
        enableOrDisableRxProbe(configuration);

        if(jobParameters != null) {
            // Reschedule is false because the next run is scheduled explicitly below; null
            // parameters skip finishing.
            jobFinished(jobParameters, false);
        }

        long syncIntervalMs = getSyncIntervalFromConfiguration(configuration);
        // skipIfScheduled is false, so any pending job with the same ID is replaced and the next
        // run follows the configuration's interval.
        scheduleSyncJob(syncIntervalMs, false);
        stopSelf();
    }

    /**
     * Expired when the cached configuration is the default, or when timestamp plus interval is not
     * after now. Example: timestamp 1,000,000, interval 3,600,000, now 2,000,000 gives 2,600,000
     * ms remaining, so not expired.
     */
    private boolean isCachedConfigurationExpired() {
        Configuration configuration = mRemoteConfigurationManager.mConfigurationDb.readConfiguration();

        // If this config is the default, then it is expired
        if(isDefaultConfig(configuration)) {
            WJLog.d(TAG, "This config is the default. Will mark as expired.");
            return true;
        }

        long syncInterval = getSyncIntervalFromConfiguration(configuration);

        long timeUntilDataExpires = ((ConfigurationImpl) configuration).timestamp.getTime() + syncInterval - System.currentTimeMillis();
        WJLog.d(TAG, "Millis until cached data will be expired: " + timeUntilDataExpires);

        return timeUntilDataExpires <= 0;
    }

    /**
     * An absent or non-boolean flag counts as a non-default configuration.
     */
    private boolean isDefaultConfig(Configuration configuration) {
        ConfigurationImpl configurationImpl = (ConfigurationImpl)configuration;

        try {
            return configurationImpl.getAsJsonObject().getBoolean(ArcusConstants.OutputAttribute.IS_DEFAULT_CONFIG);
        } catch(JSONException e) {
            return false;
        }
    }

    private void syncConfiguration(final JobParameters jobParameters) {
        WJLog.i(TAG, "syncConfiguration");

        // Skips the network call; the cached configuration is handled as if freshly synced, so
        // RxProbe state is reapplied and the next job is scheduled.
        if(!isCachedConfigurationExpired()) {
            WJLog.d(TAG, "Previous RxProbe whitelist data is not expired. No call to Arcus will be made.");

            Configuration configuration = mRemoteConfigurationManager.mConfigurationDb.readConfiguration();
            handleConfiguration(configuration, jobParameters);
            return;
        }

        WJLog.d(TAG, "Cached data is expired. Will make a call to Arcus.");

        // Modified and unmodified results both go through handleConfiguration, so each successful
        // sync reapplies the flag and reschedules.
        mRemoteConfigurationManager.sync(new ConfigurationSyncCallback() {
            @Override
            public void onConfigurationModified(Configuration configuration) {
                WJLog.d(TAG, "onConfigurationModified: " + ((ConfigurationImpl)configuration).json);
                handleConfiguration(configuration, jobParameters);
            }

            @Override
            public void onConfigurationUnmodified(Configuration configuration) {
                WJLog.d(TAG, "onConfigurationUnmodified: " + ((ConfigurationImpl)configuration).json);
                handleConfiguration(configuration, jobParameters);
            }

            @Override
            public void onFailure(Exception exception) {
                WJLog.e(TAG, "onFailure: ", exception);
                // Reschedule true leaves the retry to the scheduler's backoff; no explicit
                // scheduleSyncJob call is made and the service is not stopped here.
                if (jobParameters != null) {
                    jobFinished(jobParameters, true);
                }
            }

            @Override
            public void onThrottle(long timeToWaitInMillis) {
                WJLog.d(TAG, "onThrottle: " + timeToWaitInMillis);
                if (jobParameters != null) {
                    jobFinished(jobParameters, false);
                }

                // The next attempt uses the default interval rather than timeToWaitInMillis.
                scheduleSyncJob(ArcusConstants.DEFAULT_SYNC_INTERVAL_MS, false);
                stopSelf();
            }
        });
    }

    public ServiceComponent createDaggerServiceComponent() {
        return DaggerServiceComponent.builder()
                .provisionerModule(new ProvisionerModule(this.getApplicationContext()))
                .build();
    }

    @Override
    public void onCreate() {
        WJLog.i(TAG, "onCreate");

        super.onCreate();

        ServiceComponent serviceComponent = createDaggerServiceComponent();

        // Without an account, injection and scheduling are skipped and the injected fields stay
        // null, which onStartJob checks for.
        if(serviceComponent.providesMAPAccountManager().getAccount() == null) {
            WJLog.w(TAG, "Don't refresh arcus whitelist since no customer logged in");
            //No valid account -> stop service
            stopSelf();
            return;
        }

        serviceComponent.inject(this);

        mComponentName = new ComponentName(getApplicationContext(), ArcusWhitelistJobService.class);

        // skipIfScheduled is true so that recreating the service does not push back a sync that is
        // already pending.
        scheduleSyncJob(IMMEDIATE_SYNC_INTERVAL_MS,true);
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        WJLog.i(TAG, "onStartJob");

        // If no dependency injection occurred.
        if(mRemoteConfigurationManager == null) {
            jobFinished(jobParameters, false);
            return true;
        }

        syncConfiguration(jobParameters);
        // True because the sync may finish asynchronously; jobFinished is called later from
        // handleConfiguration or the sync callbacks.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        WJLog.i(TAG, "onStopJob");
        // Asks the scheduler to reschedule the job if it is stopped before finishing.
        return true;
    }

    /**
     * Schedules this job to run after a delay time.
     *
     * @param delayTimeMs Delay time in milliseconds
     * @param skipIfScheduled True to have this method do nothing if a job is already scheduled, false otherwise.
     */
    public void scheduleSyncJob(long delayTimeMs, boolean skipIfScheduled) {
        if(skipIfScheduled) {
            // Scans pending jobs for this service's ID, ignoring null entries.
            for (JobInfo pendingJobInfo : mJobScheduler.getAllPendingJobs()) {
                if (pendingJobInfo != null && pendingJobInfo.getId() == REFRESH_JOB_ID) {
                    WJLog.i(TAG, "Skipping scheduling job: Job already scheduled.");
                    return;
                }
            }
        }

        WJLog.i(TAG, "Scheduling job to sync in: " + delayTimeMs + " ms.");

        // Requires any network, waits at least delayTimeMs, and is forced to run by delayTimeMs
        // plus the padding.
        JobInfo jobInfo = new JobInfo.Builder(REFRESH_JOB_ID, mComponentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setBackoffCriteria(BACKOFF_TIME_MS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                .setMinimumLatency(delayTimeMs)
                .setOverrideDeadline(delayTimeMs + OVERRIDE_DEADLINE_PADDING_MS)
                .build();

        mJobScheduler.schedule(jobInfo);
    }
}
