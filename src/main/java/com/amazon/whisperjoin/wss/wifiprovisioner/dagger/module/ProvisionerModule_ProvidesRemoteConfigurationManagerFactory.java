/*
 * Builds a RemoteConfigurationManager for Dagger by taking a Context, a ProvisionerInfo and a
 * MAPAccountManager from their providers and passing them to the module's
 * providesRemoteConfigurationManager. None of the providers is called when the factory is built.
 * All three are called only inside get(), and again on every call. A null result from the module
 * is rejected before it can be injected.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import android.content.Context;

import com.amazon.devicesetupservice.v1.ProvisionerInfo;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvisionerModule_ProvidesRemoteConfigurationManagerFactory implements Factory<RemoteConfigurationManager> {
  public final ProvisionerModule module;

  /**
   * The three providers are stored without being called. Each one is called again every time get()
   * runs.
   */
  public final Provider<Context> contextProvider;

  public final Provider<ProvisionerInfo> provisionerInfoProvider;

  public final Provider<MAPAccountManager> mapAccountManagerProvider;

  public ProvisionerModule_ProvidesRemoteConfigurationManagerFactory(ProvisionerModule module,
      Provider<Context> contextProvider, Provider<ProvisionerInfo> provisionerInfoProvider,
      Provider<MAPAccountManager> mapAccountManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.provisionerInfoProvider = provisionerInfoProvider;
    this.mapAccountManagerProvider = mapAccountManagerProvider;
  }

  @Override
  public RemoteConfigurationManager get() {
    // Java evaluates arguments left to right, so the context is taken first, then the provisioner
    // info, then the account manager. A null manager returned by the module throws
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.providesRemoteConfigurationManager(contextProvider.get(), provisionerInfoProvider.get(), mapAccountManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RemoteConfigurationManager> create(ProvisionerModule module,
      Provider<Context> contextProvider, Provider<ProvisionerInfo> provisionerInfoProvider,
      Provider<MAPAccountManager> mapAccountManagerProvider) {
    return new ProvisionerModule_ProvidesRemoteConfigurationManagerFactory(module, contextProvider, provisionerInfoProvider, mapAccountManagerProvider);
  }

  /** Proxies a call to {@link ProvisionerModule#providesRemoteConfigurationManager} */public static RemoteConfigurationManager proxyProvidesRemoteConfigurationManager(
      ProvisionerModule instance, Context context, ProvisionerInfo provisionerInfo,
      MAPAccountManager mapAccountManager) {
    // Calls the module directly with arguments the caller supplies. This path uses neither the
    // providers nor the null check in get().
    return instance.providesRemoteConfigurationManager(context, provisionerInfo, mapAccountManager);
  }
}
