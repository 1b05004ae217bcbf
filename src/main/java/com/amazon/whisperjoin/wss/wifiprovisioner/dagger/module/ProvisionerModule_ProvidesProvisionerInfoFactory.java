/*
 * Supplies ProvisionerInfo to Dagger by calling the module's providesProvisionerInfo method on
 * each get() and throwing if that method returns null.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import com.amazon.devicesetupservice.v1.ProvisionerInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvisionerModule_ProvidesProvisionerInfoFactory implements Factory<ProvisionerInfo> {
  /**
   * The module is kept for the life of the factory and called anew on every get(), so this factory
   * holds no value of its own.
   */
  public final ProvisionerModule module;

  public ProvisionerModule_ProvidesProvisionerInfoFactory(ProvisionerModule module) {
    this.module = module;
  }

  @Override
  public ProvisionerInfo get() {
    // If the module returns null, this throws NullPointerException here rather than passing null
    // to the class being injected.
    return Preconditions.checkNotNull(module.providesProvisionerInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProvisionerInfo> create(ProvisionerModule module) {
    return new ProvisionerModule_ProvidesProvisionerInfoFactory(module);
  }

  /** Proxies a call to {@link ProvisionerModule#providesProvisionerInfo} */public static ProvisionerInfo proxyProvidesProvisionerInfo(ProvisionerModule instance) {
    return instance.providesProvisionerInfo();
  }
}
