/*
 * Declares the dependency graph for the provisioning services. It offers in-place injection for
 * the two service classes, plus one accessor per binding from ProvisionerModule, so code can fetch
 * a single dependency without having a service. DaggerServiceComponent implements every method by
 * calling the module.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.component;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.amazon.devicesetupservice.v1.ProvisionerInfo;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule;
import com.amazon.whisperjoin.wss.wifiprovisioner.metrics.MetricsRecorder;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.ArcusWhitelistJobService;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.WifiProvisioneeDiscoveryIntentService;
import com.amazon.whisperjoin.wss.wifiprovisioner.utils.SsidCache;
import com.amazon.whisperjoin.wss.wifiprovisioner.wifi.AmazonWifiManagerWrapper;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import dagger.Component;

/**
 * Names ProvisionerModule as the only module, so each type returned below must come from one of
 * its provides methods. The implementing Builder requires an instance of that module.
 */
@Component(modules = ProvisionerModule.class)
public interface ServiceComponent {
    /**
     * Each overload writes the service's injectable fields in place and returns nothing.
     */
    void inject(ArcusWhitelistJobService service);
    void inject(WifiProvisioneeDiscoveryIntentService service);

    AmazonWifiManagerWrapper providesAmazonWifiManagerWrapper();
    Context providesContext();
    DSSClient providesDSSClient();
    JobScheduler providesJobScheduler();
    MAPAccountManager providesMAPAccountManager();
    MetricsRecorder providesMetricsRecorder();
    ProvisionerInfo providesProvisionerInfo();
    RemoteConfigurationManager providesRemoteConfigurationManager();
    SharedPreferences providesSharedPreferences();
    SsidCache providesSsidCache();
    WifiManager providesWifiManager();
}
