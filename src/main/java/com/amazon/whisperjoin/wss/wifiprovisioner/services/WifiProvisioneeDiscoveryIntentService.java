/*
 * Handles intents that carry a discovered Wi-Fi provisionee and asks DSS for an access point for
 * it, at most once per SSID while that SSID stays in the cache. onCreate injects the dependencies
 * and then loads the persisted SSID cache from shared preferences. onHandleIntent checks that
 * cache, records the SSID, builds a request and calls DSS. When a successful response allows it to
 * proceed, three deferred Completables run in order: a pause broadcast, adding the device to the
 * allowed list, and scheduling a job that resumes the provisioning service. Each write to the SSID
 * cache also rewrites its persisted copy.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.services;

import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.amazon.devicesetupservice.v1.ProvisionerInfo;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.CreateAPForWifiProvisioneeRequest;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.CreateAPForWifiProvisioneeResponse;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.DiscoveredWifiProvisionee;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.util.Iso8601TimeConverter;
import com.amazon.whisperjoin.wss.wifiprovisioner.constants.WSSWifiConstants;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.component.DaggerServiceComponent;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule;
import com.amazon.whisperjoin.wss.wifiprovisioner.metrics.MetricsRecorder;
import com.amazon.whisperjoin.wss.wifiprovisioner.utils.SsidCache;
import com.amazon.whisperjoin.wss.wifiprovisioner.wifi.AmazonWifiManagerWrapper;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * IntentService runs onHandleIntent on one worker thread and handles queued intents one at a time.
 */
public class WifiProvisioneeDiscoveryIntentService extends IntentService {
    public static final String TAG = WifiProvisioneeDiscoveryIntentService.class.getSimpleName();

    /**
     * PT15M is an ISO 8601 duration of 15 minutes. It is used when an SSID is first seen and when
     * the DSS response gives no blacklist timeout.
     */
    public static final long DEFAULT_BLACKLIST_TIMEOUT_MILLIS =
            Iso8601TimeConverter.convertDurationToMs("PT15M");

    /**
     * SSIDs already seen, each with a timeout. The cache is loaded from, and written back to,
     * shared preferences under the discovered-provisionees key.
     */
    @Inject
    public SsidCache mSsidCache;

    @Inject
    public Context mContext;

    @Inject
    public ProvisionerInfo mProvisionerInfo;

    @Inject
    public DSSClient mDSSClient;

    /**
     * Holds the persisted SSID set, and also the current Wi-Fi P2P connection count that is sent
     * with each request.
     */
    @Inject
    public SharedPreferences mSharedPreferences;

    @Inject
    public AmazonWifiManagerWrapper mAmazonWifiManagerWrapper;

    @Inject
    public MetricsRecorder mMetricsRecorder;

    @Inject
    public JobScheduler mJobScheduler;

    /**
     * Holds the latest subscription. The DSS call sets it, and the response chain sets it again,
     * so it points at whichever was started last.
     */
    public Disposable mDisposable;

    public WifiProvisioneeDiscoveryIntentService() {
        super(WifiProvisioneeDiscoveryIntentService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        WJLog.i(TAG, "onCreate");
        super.onCreate();
        // Injection must finish before loadSsidCache, which reads mSharedPreferences and
        // mSsidCache; if it ran earlier, both fields would still be null.
        DaggerServiceComponent.builder()
                .provisionerModule(new ProvisionerModule(getApplicationContext()))
                .build()
                .inject(this);

        // Clearing first and then loading makes the in-memory cache match what was persisted when
        // this service instance was created.
        loadSsidCache();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        WJLog.d(TAG, "onHandleIntent");
        // The instanceof test also rejects a null extra or an extra of another type, so such
        // intents are ignored without an error.
        if (intent.hasExtra(WSSWifiConstants.EXTRA_DISCOVERED_WIFI_PROVISIONEE) &&
            intent.getSerializableExtra(WSSWifiConstants.EXTRA_DISCOVERED_WIFI_PROVISIONEE)
                    instanceof DiscoveredWifiProvisionee) {

            DiscoveredWifiProvisionee discoveredWifiProvisionee =
                    (DiscoveredWifiProvisionee) intent.getSerializableExtra(
                            WSSWifiConstants.EXTRA_DISCOVERED_WIFI_PROVISIONEE);
            WJLog.d(TAG, "DiscoveredWifiProvisionee: " + discoveredWifiProvisionee);


            // Example: SSID X is not in the cache, so it is recorded with the 15-minute default,
            // the check returns false and DSS is called. A second intent for X, while the cache
            // still holds it, takes the else branch.
            if (!hasProvisioneeBeenDiscovered(discoveredWifiProvisionee.getEncodedSsid())) {
                WJLog.i(TAG, "Provisionee has not been discovered before. DSS will be called.");
                mMetricsRecorder.recordNewDiscoveredProvisioneeMetric();

                CreateAPForWifiProvisioneeRequest request = buildCreateAPForWifiProvisioneeRequest(
                        discoveredWifiProvisionee);
                callCreateAPForWifiProvisionee(request);
            } else {
                WJLog.d(TAG, "Provisionee has already been discovered. No call to DSS will be made.");
            }
        }
    }

    private CreateAPForWifiProvisioneeRequest buildCreateAPForWifiProvisioneeRequest(
            DiscoveredWifiProvisionee discoveredWifiProvisionee) {
        return new CreateAPForWifiProvisioneeRequest(
                discoveredWifiProvisionee,
                mProvisionerInfo,
                getActiveConnectionsCount()
        );
    }

    /**
     * Returns 0 when the key has never been written.
     */
    private int getActiveConnectionsCount() {
        return mSharedPreferences.getInt(WSSWifiConstants.WIFI_P2P_CURRENT_CONNECTIONS_KEY, 0);
    }

    private void callCreateAPForWifiProvisionee(final CreateAPForWifiProvisioneeRequest request) {
        WJLog.i(TAG, "callCreateAPForWifiProvisionee");
        // The SSID was already stored with the default timeout. On success it is stored again with
        // the timeout from the response. On error nothing more is done, so the default window
        // stays.
        mDisposable = mDSSClient.createAPForWifiProvisionee(request)
                .subscribeWith(new DisposableSingleObserver<CreateAPForWifiProvisioneeResponse>() {
                    @Override
                    public void onSuccess(CreateAPForWifiProvisioneeResponse response) {
                        WJLog.d(TAG, "onSuccess: " + response);

                        // Example: a response timeout of PT30M gives 1,800,000 ms, while a null
                        // timeout falls back to the 15-minute default.
                        final long blacklistTimeoutMillis =
                                response.getBlacklistTimeout() != null ?
                                        Iso8601TimeConverter.convertDurationToMs(
                                                response.getBlacklistTimeout())
                                        : DEFAULT_BLACKLIST_TIMEOUT_MILLIS;

                        saveNewDiscoveryToSharedPreferences(
                                request.getDiscoveredWifiProvisionee().getEncodedSsid(),
                                blacklistTimeoutMillis);

                        // The save happens before the canProceed check, so the response's window
                        // applies even when creating the AP is refused.
                        handleCreateAPForWifiProvisioneeResponse(request, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        WJLog.e(TAG, "Error when making request: ", e);
                    }
                });
    }

    private void handleCreateAPForWifiProvisioneeResponse(
            CreateAPForWifiProvisioneeRequest request, CreateAPForWifiProvisioneeResponse response) {
        if (!response.getCanProceed()) {
            WJLog.i(TAG, "Not allowed to create AP.");
            return;
        }

        // andThen starts each step only after the previous one completes. An error in any step,
        // such as the device not being added, skips the remaining steps and goes to onError, so no
        // resume job is scheduled.
        mDisposable = sendPauseProvisioningServiceBroadcast()
                .andThen(addToDevicesAllowedToConnect(request, response))
                .andThen(scheduleResumeProvisioningServiceBroadcastJob(response.getTimeoutMs()))
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        WJLog.i(TAG, "Response was handled successfully.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        WJLog.e(TAG, "An error occurred handling the response: ", e);
                    }
                });
    }

    private Completable sendPauseProvisioningServiceBroadcast() {
        // defer holds the broadcast back until subscription, so it happens in chain order rather
        // than when this method is called.
        return Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() throws Exception {
                WJLog.i(TAG, "sendPauseProvisioningServiceBroadcast");
                // Only receivers that hold the named permission get this broadcast.
                mContext.sendBroadcast(new Intent(
                        "com.amazon.whisperjoin.middleware.PAUSE_SERVICE"),
                        "com.amazon.whisperjoin.middleware.PERMISSION");

                return Completable.complete();
            }
        });
    }

    private Completable addToDevicesAllowedToConnect(CreateAPForWifiProvisioneeRequest request,
                                                     CreateAPForWifiProvisioneeResponse response) {
        return Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() throws Exception {
                WJLog.i(TAG, "addToAllowedDevices");
                // The MAC address comes from the discovered provisionee. The SSID, passphrase,
                // device id, timeout and host-port list come from the DSS response, with the list
                // turned into an array.
                boolean deviceAdded = mAmazonWifiManagerWrapper.addToAllowedDevices(
                        request.getDiscoveredWifiProvisionee().getMacAddress(),
                        response.getSSID(),
                        response.getPassphrase(),
                        response.getDeviceId(),
                        response.getTimeoutMs(),
                        response.getHostPortList().toArray(new String[0]));

                if (deviceAdded) {
                    WJLog.d(TAG, "Device was added.");
                    return Completable.complete();
                } else {
                    // This error ends the chain in the observer's onError.
                    return Completable.error(new Throwable("Device was not added."));
                }
            }
        });
    }

    private Completable scheduleResumeProvisioningServiceBroadcastJob(final int timeoutMs) {
        return Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() throws Exception {
                WJLog.i(TAG, "scheduleResumeProvisioningServiceBroadcastJob");

                // Example: a timeoutMs of 60000 lets the job start no sooner than 60 seconds after
                // scheduling. The int is widened to long for the builder calls.
                ComponentName componentName = new ComponentName(
                        getApplicationContext(), ResumeProvisioningServiceAfterDelayJobService.class);

                // Fixed job id: scheduling again replaces any pending job with this id. The
                // job runs no sooner than timeoutMs and is forced by timeoutMs plus the padding.
                JobInfo jobInfo = new JobInfo.Builder(ResumeProvisioningServiceAfterDelayJobService.REFRESH_JOB_ID, componentName)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setBackoffCriteria(ResumeProvisioningServiceAfterDelayJobService.BACKOFF_TIME_MS, JobInfo.BACKOFF_POLICY_LINEAR)
                        .setMinimumLatency(timeoutMs)
                        .setOverrideDeadline(timeoutMs + ResumeProvisioningServiceAfterDelayJobService.OVERRIDE_DEADLINE_PADDING_MS)
                        .build();

                WJLog.i(TAG, "Scheduling job...");
                // schedule returns JobScheduler.RESULT_SUCCESS or RESULT_FAILURE. The result is
                // only logged, and the Completable completes either way.
                int result = mJobScheduler.schedule(jobInfo);
                WJLog.i(TAG, "Scheduled job with result: " + result);
                return Completable.complete();
            }
        });
    }

    // Unknown SSIDs are recorded right away with the default timeout.
    private boolean hasProvisioneeBeenDiscovered(String ssid) {
        // contains is checked before any write, so a known SSID is not saved again here and its
        // stored timeout is left unchanged.
        if (mSsidCache.contains(ssid)) {
            return true;
        }
        saveNewDiscoveryToSharedPreferences(ssid, DEFAULT_BLACKLIST_TIMEOUT_MILLIS);
        return false;
    }

    private void saveNewDiscoveryToSharedPreferences(String ssid, final long timeoutMillis) {
        WJLog.d(TAG, String.format("Saving ssid %s with timeout %d", ssid, timeoutMillis));

        // The cache is updated first so that the set persisted below already includes this SSID.
        mSsidCache.add(ssid, timeoutMillis);

        Set<String> ssidSet = mSsidCache.toStringSet();
        WJLog.d(TAG, String.format(
                "Persisting %d ssids to shared preferences", ssidSet.size()));

        // The whole cache is written as one string set that replaces the previous value. apply
        // updates the in-memory preferences at once and writes to disk in the background.
        mSharedPreferences.edit()
                .putStringSet(WSSWifiConstants.DISCOVERED_WIFI_PROVISIONEES_TIMED_SET_KEY, ssidSet)
                .apply();
    }

    private void loadSsidCache() {
        // An empty HashSet is the default when nothing has been persisted yet, so load gets an
        // empty set rather than null.
        Set<String> ssidSet = mSharedPreferences.getStringSet(
                WSSWifiConstants.DISCOVERED_WIFI_PROVISIONEES_TIMED_SET_KEY,
                new HashSet<String>());
        mSsidCache.clear();
        mSsidCache.load(ssidSet);
    }
}
