/*
 * Wraps ProvisionerModule.providesJobScheduler as a Factory. A JobScheduler is obtained either
 * lazily through get, which resolves the Context first, or directly through the static proxy with
 * a Context the caller already holds.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import android.app.job.JobScheduler;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvisionerModule_ProvidesJobSchedulerFactory implements Factory<JobScheduler> {
    public final ProvisionerModule module;
    public final Provider<Context> contextProvider;

    public ProvisionerModule_ProvidesJobSchedulerFactory(ProvisionerModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * If the job scheduler service is missing, the module returns null, and this check throws
     * NullPointerException before the null can reach an injected service.
     */
    @Override
    public JobScheduler get() {
        return Preconditions.checkNotNull(module.providesJobScheduler(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<JobScheduler> create(ProvisionerModule module, Provider<Context> contextProvider) {
        return new ProvisionerModule_ProvidesJobSchedulerFactory(module, contextProvider);
    }

    /**
     * Unchecked passthrough to the module; a null scheduler reaches the caller unchanged.
     */
    public static JobScheduler proxyProvidesJobScheduler(ProvisionerModule instance, Context context) {
        return instance.providesJobScheduler(context);
    }
}
