/*
 * Supplies the Android WifiManager for injection. Each get() takes a Context from the provider,
 * passes it to the module's providesWifiManager and throws NullPointerException if the module
 * returns null.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvisionerModule_ProvidesWifiManagerFactory implements Factory<WifiManager> {
  public final ProvisionerModule module;

  public final Provider<Context> contextProvider;

  public ProvisionerModule_ProvidesWifiManagerFactory(ProvisionerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiManager get() {
    // Fails right away rather than injecting a null WifiManager into the classes that depend on
    // it.
    return Preconditions.checkNotNull(module.providesWifiManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WifiManager> create(ProvisionerModule module,
      Provider<Context> contextProvider) {
    return new ProvisionerModule_ProvidesWifiManagerFactory(module, contextProvider);
  }

  /** Proxies a call to {@link ProvisionerModule#providesWifiManager} */public static WifiManager proxyProvidesWifiManager(
      ProvisionerModule instance, Context context) {
    // Skips the null check that get() applies.
    return instance.providesWifiManager(context);
  }
}
