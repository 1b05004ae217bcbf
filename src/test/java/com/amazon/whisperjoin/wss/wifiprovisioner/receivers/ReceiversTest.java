/*
 * Robolectric tests that send each broadcast the app listens for, run the main looper so the
 * manifest's receivers handle it, and then check the side effects. These cover services started or
 * stopped in order, shared preferences, the Wi-Fi manager's probe flag and metric log lines. Each
 * test gets a fresh application with Device's Wi-Fi manager registered.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.amazon.android.service.AmazonWifiManager;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.whisperjoin.wss.wifiprovisioner.Device;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.ArcusWhitelistJobService;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.ResumeProvisioningServiceAfterDelayJobService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/** Each broadcast reaches the receiver that the manifest declares for it. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application app;
    private AmazonWifiManager wifiManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before any broadcast, so receivers that fetch WIFI_SERVICE reach the instance
        // the tests inspect.
        wifiManager = Device.registerWifiManager(app);
    }

    /**
     * sendBroadcast only queues delivery on the main looper; idling the looper runs the receivers
     * before the caller asserts.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric keeps started-service intents in a queue and each call takes the next one, so
     * successive calls check the start order; null means nothing else was started.
     */
    private ComponentName nextStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent();
    }

    private static ComponentName component(Class<?> service) {
        return new ComponentName(RuntimeEnvironment.getApplication(), service);
    }

    @Test
    public void bootWithAccountClearsDiscoveriesAndStartsBothServices() {
        // Both keys are seeded so the test can show that boot removes only the
        // discovered-provisionee map and keeps the connection count of 2.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        preferences.edit().putString("DISCOVERED_WIFI_PROVISIONEES_MAP", "x")
                .putInt("WIFI_P2P_CURRENT_CONNECTIONS", 2).commit();
        Device.addAccount(app, "amzn1.account.A");

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertFalse(preferences.contains("DISCOVERED_WIFI_PROVISIONEES_MAP"));
        assertEquals(2, preferences.getInt("WIFI_P2P_CURRENT_CONNECTIONS", 0));
        // The whitelist job service must start before the resume-provisioning one; swapping that
        // order in the receiver makes this test fail.
        assertEquals(component(ArcusWhitelistJobService.class), nextStartedService());
        assertEquals(component(ResumeProvisioningServiceAfterDelayJobService.class), nextStartedService());
    }

    @Test
    public void bootWithoutAccountStartsNoService() {
        // With no account added, the boot receiver starts nothing at all.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertNull(nextStartedService());
    }

    @Test
    public void accountAddedStartsBothServicesAndRemovedStopsWhitelistService() {
        broadcast(new Intent("com.amazon.dcp.sso.action.account.added"));
        assertEquals(component(ArcusWhitelistJobService.class), nextStartedService());
        assertEquals(component(ResumeProvisioningServiceAfterDelayJobService.class), nextStartedService());

        // Removing the account stops only the whitelist service and starts nothing new.
        broadcast(new Intent("com.amazon.dcp.sso.action.account.removed"));
        assertEquals(component(ArcusWhitelistJobService.class),
                shadowOf(app).getNextStoppedService().getComponent());
        assertNull(nextStartedService());
    }

    @Test
    public void rxProbeIntentsTurnProbingOnAndOff() {
        broadcast(new Intent("com.amazon.whisperjoin.wss.wifiprovisioner.ENABLE_RX_PROBE"));
        assertTrue(wifiManager.mRxProbeEnabled);

        broadcast(new Intent("com.amazon.whisperjoin.wss.wifiprovisioner.DISABLE_RX_PROBE"));
        assertFalse(wifiManager.mRxProbeEnabled);
    }

    @Test
    public void bleSetupTurnsProbingOffWhileItRuns() {
        // Probing is turned on first, so the test shows that the BLE start turns it off and the
        // BLE stop turns it back on.
        wifiManager.ffsEnableRxProbe();

        broadcast(new Intent("com.amazon.whisperjoin.setup.ble.STARTED"));
        assertFalse(wifiManager.mRxProbeEnabled);

        broadcast(new Intent("com.amazon.whisperjoin.setup.ble.STOPPED"));
        assertTrue(wifiManager.mRxProbeEnabled);
    }

    @Test
    public void peersChangedStoresPeerCountAndRecordsOneConnection() {
        ArrayList<WifiP2pDevice> peers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            WifiP2pDevice peer = new WifiP2pDevice();
            peer.deviceAddress = "02:00:00:00:00:0" + i;
            peers.add(peer);
        }
        // Clears earlier log lines so the counts below see only what this broadcast produced.
        ShadowLog.clear();

        // As the platform sends it: only to apps that may see nearby Wi-Fi devices.
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST, new WifiP2pDeviceList(peers)),
                Manifest.permission.NEARBY_WIFI_DEVICES);
        shadowOf(Looper.getMainLooper()).idle();

        // Three distinct peers give a stored count of 3 but exactly one connection metric, not one
        // per peer.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt("WIFI_P2P_CURRENT_CONNECTIONS", 0));
        assertEquals(1, ShadowLog.getLogsForTag(AndroidMetricsFactoryImpl.TAG).size());
        assertTrue(ShadowLog.getLogsForTag(AndroidMetricsFactoryImpl.TAG).get(0).msg
                .contains("WSSWifiProvisioneeConnected"));
    }
}
