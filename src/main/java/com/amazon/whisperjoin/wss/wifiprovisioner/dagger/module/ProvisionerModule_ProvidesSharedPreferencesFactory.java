/*
 * Supplies SharedPreferences to Dagger. On each get() it takes a Context from the provider and
 * asks the module's providesSharedPreferences method for the preferences, then throws if the
 * module returns null.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvisionerModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  public final ProvisionerModule module;

  /**
   * Called on every get(). The factory keeps no Context of its own.
   */
  public final Provider<Context> contextProvider;

  public ProvisionerModule_ProvidesSharedPreferencesFactory(ProvisionerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(module.providesSharedPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(ProvisionerModule module,
      Provider<Context> contextProvider) {
    return new ProvisionerModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }

  /** Proxies a call to {@link ProvisionerModule#providesSharedPreferences} */public static SharedPreferences proxyProvidesSharedPreferences(
      ProvisionerModule instance, Context context) {
    // Unlike get(), this returns the module's result without a null check.
    return instance.providesSharedPreferences(context);
  }
}
