package com.amazon.whisperjoin.wss.wifiprovisioner.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;

import java.util.concurrent.TimeUnit;

/**
 * Job service that sends a broadcast to the middleware to resume the provisioning service.
 */
public class ResumeProvisioningServiceAfterDelayJobService extends JobService {
    public static final String TAG = ResumeProvisioningServiceAfterDelayJobService.class.getSimpleName();
    /**
     * This id differs from the whitelist job's id, so the two jobs never replace each other.
     */
    public static final int REFRESH_JOB_ID = 7331;
    public static final long BACKOFF_TIME_MS = TimeUnit.SECONDS.toMillis(1);
    public static final long OVERRIDE_DEADLINE_PADDING_MS = TimeUnit.SECONDS.toMillis(5);

    public Context mContext;

    private void sendResumeProvisioningServiceBroadcast() {
        WJLog.i(TAG, "sendResumeProvisioningServiceBroadcast");

        // Only receivers that hold the middleware permission get this broadcast.
        Intent intent = new Intent("com.amazon.whisperjoin.middleware.RESUME_SERVICE");
        mContext.sendBroadcast(intent, "com.amazon.whisperjoin.middleware.PERMISSION");
    }

    @Override
    public void onCreate() {
        WJLog.i(TAG, "onCreate");
        // The context is set here because the broadcast method sends through it.
        mContext = getApplicationContext();

        super.onCreate();
    }

    /**
     * Sends the resume broadcast.
     *
     * @return False since no work remains after the broadcast is sent.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        WJLog.i(TAG, "onStartJob");
        sendResumeProvisioningServiceBroadcast();
        // Returns false because the broadcast is sent synchronously and no work remains.
        return false;
    }

    /**
     * @return True to ask the scheduler to reschedule the job.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        WJLog.i(TAG, "onStopJob");
        return true;
    }
}
