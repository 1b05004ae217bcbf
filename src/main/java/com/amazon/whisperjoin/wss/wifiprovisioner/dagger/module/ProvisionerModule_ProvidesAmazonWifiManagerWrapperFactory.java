/*
 * Adapts ProvisionerModule.providesAmazonWifiManagerWrapper to Dagger's Factory interface. The
 * instance form pulls a WifiManager from its Provider on each get and null-checks the result. The
 * static proxy calls the module directly with a WifiManager the caller already holds;
 * DaggerServiceComponent uses the proxy and does its own null check.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.wss.wifiprovisioner.wifi.AmazonWifiManagerWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvisionerModule_ProvidesAmazonWifiManagerWrapperFactory implements Factory<AmazonWifiManagerWrapper> {
    public final ProvisionerModule module;
    public final Provider<WifiManager> wifiManagerProvider;

    public ProvisionerModule_ProvidesAmazonWifiManagerWrapperFactory(ProvisionerModule module, Provider<WifiManager> wifiManagerProvider) {
        this.module = module;
        this.wifiManagerProvider = wifiManagerProvider;
    }

    /**
     * Asks the provider again on every call, so each get builds a new wrapper around whatever
     * WifiManager the provider returns at that moment.
     */
    @Override
    public AmazonWifiManagerWrapper get() {
        return Preconditions.checkNotNull(module.providesAmazonWifiManagerWrapper(wifiManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores the module and provider; no WifiManager is resolved until get runs.
     */
    public static Factory<AmazonWifiManagerWrapper> create(ProvisionerModule module, Provider<WifiManager> wifiManagerProvider) {
        return new ProvisionerModule_ProvidesAmazonWifiManagerWrapperFactory(module, wifiManagerProvider);
    }

    /**
     * No null check here, so callers must add their own, as DaggerServiceComponent does.
     */
    public static AmazonWifiManagerWrapper proxyProvidesAmazonWifiManagerWrapper(ProvisionerModule instance, WifiManager wifiManager) {
        return instance.providesAmazonWifiManagerWrapper(wifiManager);
    }
}
