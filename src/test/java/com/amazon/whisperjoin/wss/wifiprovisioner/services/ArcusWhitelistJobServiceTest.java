/*
 * Robolectric tests of the whitelist sync job against a local StubServer that serves the app
 * configuration. Each test creates the service, runs job 1337 until it finishes, then checks the
 * Wi-Fi manager's probe flag and the latency of the job scheduled next. The static
 * remote-configuration managers are cleared around each test.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.android.service.AmazonWifiManager;
import com.amazon.whisperjoin.wss.wifiprovisioner.Device;
import com.amazon.whisperjoin.wss.wifiprovisioner.constants.ArcusConstants;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowJobService;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The whitelist sync job against the configuration server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArcusWhitelistJobServiceTest {
    /**
     * Must equal the id the service schedules itself under, since pendingLatency looks up the next
     * run by that id.
     */
    private static final int JOB_ID = 1337;
    private static final long SIX_HOURS_MS = TimeUnit.HOURS.toMillis(6);
    private static final long ONE_HOUR_MS = TimeUnit.HOURS.toMillis(1);

    private Application app;
    private AmazonWifiManager wifiManager;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Builder.mManagers is static and survives from test to test in the same JVM; clearing it
        // here and in tearDown keeps a test from reusing an earlier test's manager.
        RemoteConfigurationManager.Builder.mManagers.clear();
        app = RuntimeEnvironment.getApplication();
        wifiManager = Device.registerWifiManager(app);
        server = new StubServer(0);
        server.start();
        server.pointClientsHere();
    }

    @After
    public void tearDown() {
        server.stop();
        RemoteConfigurationManager.Builder.mManagers.clear();
    }

    /**
     * For example, serve(true, "PT6H", ONE_HOUR_MS) serves
     * {"canEnableRxProbe":true,"syncInterval":"PT6H"} under the app configuration id, with
     * minIntervalMs passed along unchanged.
     */
    private void serve(boolean canEnableRxProbe, String syncInterval, long minIntervalMs) {
        server.serveConfiguration(ArcusConstants.APP_CONFIGURATION_ID, "{\"canEnableRxProbe\":"
                + canEnableRxProbe + ",\"syncInterval\":\"" + syncInterval + "\"}", minIntervalMs);
    }

    /** Runs job 1337 on a newly created service until the job is finished. */
    private ShadowJobService runJob() throws InterruptedException {
        ArcusWhitelistJobService service =
                Robolectric.buildService(ArcusWhitelistJobService.class).create().get();
        service.onStartJob(Device.jobParameters(JOB_ID));
        ShadowJobService shadow = shadowOf(service);
        // The job may finish after onStartJob returns, so the loop sleeps 10 ms and idles the main
        // looper on each round, and the test fails after 10 seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!shadow.getIsJobFinished()) {
            assertTrue("the job did not finish", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow;
    }

    private long pendingLatency() {
        // Throws NullPointerException when no job is pending, so call it only after a run that
        // rescheduled.
        return Device.pendingJob(app, JOB_ID).getMinLatencyMillis();
    }

    @Test
    public void withoutAccountServiceStopsAndJobJustFinishes() {
        ArcusWhitelistJobService service =
                Robolectric.buildService(ArcusWhitelistJobService.class).create().get();

        // Without an account, creating the service is enough for it to stop itself, without
        // building a manager or scheduling a job.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.mRemoteConfigurationManager);
        assertNull(Device.pendingJob(app, JOB_ID));

        service.onStartJob(Device.jobParameters(JOB_ID));
        // The job is still marked finished, with no retry requested, so the scheduler does not
        // keep calling it.
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void syncAppliesConfigurationAndReschedulesAfterItsInterval() throws Exception {
        Device.addAccount(app, "amzn1.account.A");
        serve(true, "PT6H", ONE_HOUR_MS);

        // Creating the service with an account schedules the first sync to run at once, with zero
        // latency.
        Robolectric.buildService(ArcusWhitelistJobService.class).create();
        assertEquals(0, pendingLatency());

        ShadowJobService job = runJob();
        // A successful sync reschedules itself, so it neither asks for a retry nor keeps running;
        // the next run waits the served PT6H, which is 21,600,000 ms.
        assertFalse(job.getIsRescheduleNeeded());
        assertTrue(job.isStoppedBySelf());
        assertTrue(wifiManager.mRxProbeEnabled);
        assertEquals(SIX_HOURS_MS, pendingLatency());

        // Unexpired: no request (the server would throttle it), the cached value is applied again.
        wifiManager.ffsDisableRxProbe();
        runJob();
        assertTrue(wifiManager.mRxProbeEnabled);
        assertEquals(SIX_HOURS_MS, pendingLatency());
    }

    @Test
    public void configurationThatForbidsProbingTurnsItOff() throws Exception {
        Device.addAccount(app, "amzn1.account.A");
        serve(false, "PT6H", 0);
        wifiManager.ffsEnableRxProbe();

        runJob();

        assertFalse(wifiManager.mRxProbeEnabled);
    }

    @Test
    public void syncIntervalThatIsNoDurationFallsBackToDefaultInterval() throws Exception {
        Device.addAccount(app, "amzn1.account.A");
        // Here syncInterval arrives as a number instead of ISO-8601 text, so it cannot be parsed
        // as a duration; the probe setting is still applied, and the default interval is used.
        server.serveConfiguration(ArcusConstants.APP_CONFIGURATION_ID,
                "{\"canEnableRxProbe\":true,\"syncInterval\":21600000}", 0);

        runJob();

        assertTrue(wifiManager.mRxProbeEnabled);
        assertEquals(ArcusConstants.DEFAULT_SYNC_INTERVAL_MS, pendingLatency());
    }

    @Test
    public void unreachableServerAsksForRetry() throws Exception {
        Device.addAccount(app, "amzn1.account.A");
        server.stop();

        // With the server stopped, the fetch fails and the job asks the scheduler for a retry
        // instead of rescheduling itself.
        assertTrue(runJob().getIsRescheduleNeeded());
    }

    @Test
    public void throttledSyncReschedulesAfterDefaultInterval() throws Exception {
        Device.addAccount(app, "amzn1.account.A");
        // PT0S makes the next run due at once (latency 0), so the second run comes right away,
        // inside the served one-hour minimum interval.
        serve(true, "PT0S", ONE_HOUR_MS);
        runJob();
        assertEquals(0, pendingLatency());

        ShadowJobService throttled = runJob();

        // A throttled sync still counts as done: no retry is requested, and the default interval
        // replaces the served zero.
        assertFalse(throttled.getIsRescheduleNeeded());
        assertEquals(ArcusConstants.DEFAULT_SYNC_INTERVAL_MS, pendingLatency());
    }
}
