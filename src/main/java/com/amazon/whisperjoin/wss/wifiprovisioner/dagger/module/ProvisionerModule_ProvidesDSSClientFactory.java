/*
 * Adapts ProvisionerModule.providesDSSClient to Dagger's Factory interface. The Context comes
 * either from a Provider on each get or straight from the caller through the static proxy.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import android.content.Context;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvisionerModule_ProvidesDSSClientFactory implements Factory<DSSClient> {
    public final ProvisionerModule module;
    public final Provider<Context> contextProvider;

    public ProvisionerModule_ProvidesDSSClientFactory(ProvisionerModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Reads the Context from the provider on every call, then turns a null client into
     * NullPointerException with a fixed message.
     */
    @Override
    public DSSClient get() {
        return Preconditions.checkNotNull(module.providesDSSClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DSSClient> create(ProvisionerModule module, Provider<Context> contextProvider) {
        return new ProvisionerModule_ProvidesDSSClientFactory(module, contextProvider);
    }

    /**
     * Skips the null check, so the caller must do it; DaggerServiceComponent does.
     */
    public static DSSClient proxyProvidesDSSClient(ProvisionerModule instance, Context context) {
        return instance.providesDSSClient(context);
    }
}
