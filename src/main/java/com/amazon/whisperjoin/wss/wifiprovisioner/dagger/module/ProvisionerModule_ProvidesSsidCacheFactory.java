/*
 * Hands out the module's SsidCache through Dagger's Factory interface. It calls providesSsidCache
 * on each get() and refuses a null result.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import com.amazon.whisperjoin.wss.wifiprovisioner.utils.SsidCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvisionerModule_ProvidesSsidCacheFactory implements Factory<SsidCache> {
  public final ProvisionerModule module;

  public ProvisionerModule_ProvidesSsidCacheFactory(ProvisionerModule module) {
    this.module = module;
  }

  @Override
  public SsidCache get() {
    // This factory calls the module every time, so whether callers share one SsidCache depends on
    // the module method or an enclosing scope.
    return Preconditions.checkNotNull(module.providesSsidCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SsidCache> create(ProvisionerModule module) {
    return new ProvisionerModule_ProvidesSsidCacheFactory(module);
  }

  /** Proxies a call to {@link ProvisionerModule#providesSsidCache} */public static SsidCache proxyProvidesSsidCache(
      ProvisionerModule instance) {
    // There is no null check on this path.
    return instance.providesSsidCache();
  }
}
