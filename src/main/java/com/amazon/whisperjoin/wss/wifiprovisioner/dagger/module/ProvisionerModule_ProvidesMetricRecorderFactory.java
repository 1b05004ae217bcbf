/*
 * Adapts ProvisionerModule.providesMetricRecorder to Dagger's Factory interface for
 * MetricsRecorder. get resolves the Context from the stored Provider and rejects a null result.
 * The static proxy, which DaggerServiceComponent calls with its own Context and its own null
 * check, calls the module directly.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import android.content.Context;

import com.amazon.whisperjoin.wss.wifiprovisioner.metrics.MetricsRecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvisionerModule_ProvidesMetricRecorderFactory implements Factory<MetricsRecorder> {
    public final ProvisionerModule module;
    public final Provider<Context> contextProvider;

    public ProvisionerModule_ProvidesMetricRecorderFactory(ProvisionerModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Each call goes back to the provider and then to the module, which constructs a new
     * MetricsRecorder, so recorders are never shared between calls.
     */
    @Override
    public MetricsRecorder get() {
        return Preconditions.checkNotNull(module.providesMetricRecorder(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Nothing is built at creation time; the provider is first consulted when get is called.
     */
    public static Factory<MetricsRecorder> create(ProvisionerModule module, Provider<Context> contextProvider) {
        return new ProvisionerModule_ProvidesMetricRecorderFactory(module, contextProvider);
    }

    /**
     * No null check, unlike get; the caller is responsible for rejecting a null recorder.
     */
    public static MetricsRecorder proxyProvidesMetricRecorder(ProvisionerModule instance, Context context) {
        return instance.providesMetricRecorder(context);
    }
}
