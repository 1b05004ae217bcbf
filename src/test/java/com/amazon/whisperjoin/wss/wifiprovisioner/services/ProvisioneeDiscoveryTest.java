/*
 * Robolectric tests of the discovery path from start to finish. A WIFI_PROVISIONEE_DISCOVERED
 * broadcast starts the discovery IntentService, which asks the StubServer's DSS endpoint about the
 * provisionee and saves it in shared preferences. When the provisionee is allowed, the service
 * also pauses the middleware, gives the Wi-Fi manager the AP settings and schedules resume job
 * 7331. Middleware broadcasts reach the test's receiver only once the app's package lists the
 * middleware permission.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.amazon.android.service.AmazonWifiManager;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.whisperjoin.wss.wifiprovisioner.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/** Provisionee discovery through the DSS stand-in, and resume provisioning. */
@RunWith(RobolectricTestRunner.class)
public class ProvisioneeDiscoveryTest {
    private static final String MIDDLEWARE_PERMISSION = "com.amazon.whisperjoin.middleware.PERMISSION";
    private static final String MAC = "02:11:22:33:44:55";

    private Application app;
    private AmazonWifiManager wifiManager;
    private StubServer server;
    /**
     * Actions the listenAsMiddleware receivers got, in order of arrival; each test starts with a
     * new, empty list.
     */
    private final List<String> middlewareBroadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wifiManager = Device.registerWifiManager(app);
        server = new StubServer(0);
        // The quoted string matches, character for character, the ssid extra that discover sends.
        server.allowProvisionee("\"known-plug\"", "device-7");
        // Sets an AP timeout of 120000 ms, one host:port and a PT30M blacklist timeout. The first
        // two come back in the allowed-device record, and the timeout also sets the resume job's
        // delay.
        server.setApSettings(120000, Arrays.asList("127.0.0.1:8443"), "PT30M");
        server.start();
        server.pointClientsHere();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The middleware's part: a receiver that gets the action while it holds the permission. */
    private void listenAsMiddleware(String action) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                middlewareBroadcasts.add(intent.getAction());
            }
        }, new IntentFilter(action), Context.RECEIVER_EXPORTED);
    }

    private void holdMiddlewarePermission() {
        // Adding the permission to the app's requested permissions is what lets the
        // permission-guarded middleware broadcasts reach the test receiver, as
        // resumeJobBroadcastsToTheMiddleware shows.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[] {MIDDLEWARE_PERMISSION};
    }

    /** Sends the discovery broadcast and runs the service that the receiver started. */
    private void discover(String ssid) {
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_PROVISIONEE_DISCOVERED")
                .putExtra("ssid", ssid).putExtra("macAddr", MAC).putExtra("rssi", "-40"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Only the component is checked. The same intent is then passed to onHandleIntent
        // directly, because Robolectric records started services without running them.
        assertEquals(new ComponentName(app, WifiProvisioneeDiscoveryIntentService.class),
                started.getComponent());
        Robolectric.buildIntentService(WifiProvisioneeDiscoveryIntentService.class, started)
                .create().get().onHandleIntent(started);
        // Idles the main looper again so broadcasts sent by the service are delivered before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Set<String> savedSsids() {
        // Each saved entry ends with ":" followed by the SSID; the result is null if nothing was
        // saved.
        return PreferenceManager.getDefaultSharedPreferences(app)
                .getStringSet("DISCOVERED_WIFI_PROVISIONEES_TIMED_MAP", null);
    }

    @Test
    public void knownProvisioneeIsAllowedOnceAndResumeIsScheduled() {
        listenAsMiddleware("com.amazon.whisperjoin.middleware.PAUSE_SERVICE");
        holdMiddlewarePermission();
        // Cleared after setup so the metric count covers only this discovery.
        ShadowLog.clear();

        discover("\"known-plug\"");

        assertEquals(1, ShadowLog.getLogsForTag(AndroidMetricsFactoryImpl.TAG).size());
        assertTrue(ShadowLog.getLogsForTag(AndroidMetricsFactoryImpl.TAG).get(0).msg
                .contains("WSSWifiProvisioneeDiscovered"));
        assertEquals(Arrays.asList("com.amazon.whisperjoin.middleware.PAUSE_SERVICE"),
                middlewareBroadcasts);
        AmazonWifiManager.AllowedDevice device = wifiManager.mAllowedDevices.get(MAC);
        assertEquals("device-7", device.deviceId);
        assertTrue(device.apSsid.startsWith("AP-"));
        // The AP name and passphrase are not among the settings given to the server, so only their
        // form is asserted.
        assertEquals(32, device.passphrase.length());
        assertEquals(120000, device.timeoutMs);
        assertEquals(Arrays.asList("127.0.0.1:8443"), device.hostPorts);
        JobInfo resume = Device.pendingJob(app, 7331);
        // The resume job waits the same 120000 ms that the server gave as the AP timeout.
        assertEquals(120000, resume.getMinLatencyMillis());
        assertEquals(new ComponentName(app, ResumeProvisioningServiceAfterDelayJobService.class),
                resume.getService());
        assertEquals(1, savedSsids().size());
        assertTrue(savedSsids().iterator().next().endsWith(":\"known-plug\""));

        // Discovering the same SSID again sends no second DSS request, so the count stays at 1.
        discover("\"known-plug\"");
        assertEquals(1, server.getDssRequestCount());
    }

    @Test
    public void refusedProvisioneeIsOnlySaved() {
        listenAsMiddleware("com.amazon.whisperjoin.middleware.PAUSE_SERVICE");
        holdMiddlewarePermission();

        discover("\"stranger\"");

        // A refused provisionee still costs one DSS request and is saved, but it triggers no
        // pause, no allowed device and no resume job.
        assertEquals(1, server.getDssRequestCount());
        assertTrue(savedSsids().iterator().next().endsWith(":\"stranger\""));
        assertTrue(middlewareBroadcasts.isEmpty());
        assertTrue(wifiManager.mAllowedDevices.isEmpty());
        assertNull(Device.pendingJob(app, 7331));
    }

    @Test
    public void resumeJobBroadcastsToTheMiddleware() {
        listenAsMiddleware("com.amazon.whisperjoin.middleware.RESUME_SERVICE");
        ResumeProvisioningServiceAfterDelayJobService service =
                Robolectric.buildService(ResumeProvisioningServiceAfterDelayJobService.class).create().get();

        // onStartJob returns false, so the job is over as soon as it returns; without the
        // permission, the resume broadcast reaches no one.
        assertFalse(service.onStartJob(Device.jobParameters(7331)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(middlewareBroadcasts.isEmpty());

        holdMiddlewarePermission();
        // The same instance runs again once the permission is held, and this time the middleware
        // receives RESUME_SERVICE.
        service.onStartJob(Device.jobParameters(7331));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("com.amazon.whisperjoin.middleware.RESUME_SERVICE"),
                middlewareBroadcasts);
    }
}
