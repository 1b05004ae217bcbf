/*
 * Adapts ProvisionerModule.providesMAPAccountManager to Dagger's Factory interface. get resolves
 * the Context through the stored Provider and null-checks the result. The static proxy takes the
 * Context directly and leaves any null check to its caller, which DaggerServiceComponent does for
 * itself.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvisionerModule_ProvidesMAPAccountManagerFactory implements Factory<MAPAccountManager> {
    public final ProvisionerModule module;
    public final Provider<Context> contextProvider;

    public ProvisionerModule_ProvidesMAPAccountManagerFactory(ProvisionerModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * The module constructs a new MAPAccountManager per call, so each get returns a distinct
     * instance built from the provider's current Context.
     */
    @Override
    public MAPAccountManager get() {
        return Preconditions.checkNotNull(module.providesMAPAccountManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Stores the module and provider only; nothing is resolved until get is called.
     */
    public static Factory<MAPAccountManager> create(ProvisionerModule module, Provider<Context> contextProvider) {
        return new ProvisionerModule_ProvidesMAPAccountManagerFactory(module, contextProvider);
    }

    /**
     * Returns the module's result as is, without the null check that get applies.
     */
    public static MAPAccountManager proxyProvidesMAPAccountManager(ProvisionerModule instance, Context context) {
        return instance.providesMAPAccountManager(context);
    }
}
