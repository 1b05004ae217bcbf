/*
 * Builds the dependencies for the two provisioning services from a single ProvisionerModule. A
 * caller gets a Builder, sets the module, calls build, then passes a service to one of the inject
 * methods. Each inject method fills the service's fields through the provides methods, which call
 * the module's static proxies and pass in the results of other provides methods, such as the
 * Context or the WifiManager. Nothing is cached here, so every provides call runs the module
 * method again, and where that method constructs an object, a new one is returned. A null from any
 * module method becomes a NullPointerException with a fixed message instead of reaching a service.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.component;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.amazon.devicesetupservice.v1.ProvisionerInfo;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule_ProvidesAmazonWifiManagerWrapperFactory;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule_ProvidesDSSClientFactory;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule_ProvidesJobSchedulerFactory;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule_ProvidesMAPAccountManagerFactory;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule_ProvidesMetricRecorderFactory;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule_ProvidesProvisionerInfoFactory;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule_ProvidesRemoteConfigurationManagerFactory;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule_ProvidesSharedPreferencesFactory;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule_ProvidesSsidCacheFactory;
import com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module.ProvisionerModule_ProvidesWifiManagerFactory;
import com.amazon.whisperjoin.wss.wifiprovisioner.metrics.MetricsRecorder;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.ArcusWhitelistJobService;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.ArcusWhitelistJobService_MembersInjector;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.WifiProvisioneeDiscoveryIntentService;
import com.amazon.whisperjoin.wss.wifiprovisioner.services.WifiProvisioneeDiscoveryIntentService_MembersInjector;
import com.amazon.whisperjoin.wss.wifiprovisioner.utils.SsidCache;
import com.amazon.whisperjoin.wss.wifiprovisioner.wifi.AmazonWifiManagerWrapper;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import dagger.internal.Preconditions;

/**
 * The module is the only state, and every dependency is derived from it on demand. Two services
 * injected by the same component therefore share the module's Context but get their own
 * AmazonWifiManagerWrapper, MetricsRecorder and SsidCache objects.
 */
public final class DaggerServiceComponent implements ServiceComponent {
    /**
     * Assigned once in initialize from the Builder, which refuses to build without it. Every
     * provides method dereferences it.
     */
    public ProvisionerModule provisionerModule;

    /**
     * Private so that Builder.build, with its module check, is the only way to construct the
     * component.
     */
    private DaggerServiceComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Returns a fresh Builder each time, so settings from one build never carry over to another.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies only the module reference and resolves nothing yet. Dependencies are created later,
     * on each provides or inject call.
     */
    private void initialize(final Builder builder) {
        this.provisionerModule = builder.provisionerModule;
    }

    /**
     * Changes the service in place; the instance returned by the private injector is discarded.
     */
    @Override
    public void inject(ArcusWhitelistJobService service) {
        injectArcusWhitelistJobService(service);
    }

    /**
     * Same as the other overload. Java picks the overload by the argument's static type.
     */
    @Override
    public void inject(WifiProvisioneeDiscoveryIntentService service) {
        injectWifiProvisioneeDiscoveryIntentService(service);
    }

    /**
     * Calls providesWifiManager first, so a null WifiManager fails there with NullPointerException
     * before any wrapper is built. Each call returns a new wrapper around the WifiManager.
     */
    @Override
    public AmazonWifiManagerWrapper providesAmazonWifiManagerWrapper() {
        return Preconditions.checkNotNull(ProvisionerModule_ProvidesAmazonWifiManagerWrapperFactory.proxyProvidesAmazonWifiManagerWrapper(provisionerModule, providesWifiManager()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Calls the module method directly rather than a proxy, and returns the module's single stored
     * Context on every call. If the module was built with a null Context, this method and every
     * method that needs a Context throws NullPointerException.
     */
    @Override
    public Context providesContext() {
        return Preconditions.checkNotNull(provisionerModule.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DSSClient providesDSSClient() {
        return Preconditions.checkNotNull(ProvisionerModule_ProvidesDSSClientFactory.proxyProvidesDSSClient(provisionerModule, providesContext()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * If the system has no job scheduler service, the module returns null and the check here turns
     * that into NullPointerException.
     */
    @Override
    public JobScheduler providesJobScheduler() {
        return Preconditions.checkNotNull(ProvisionerModule_ProvidesJobSchedulerFactory.proxyProvidesJobScheduler(provisionerModule, providesContext()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MAPAccountManager providesMAPAccountManager() {
        return Preconditions.checkNotNull(ProvisionerModule_ProvidesMAPAccountManagerFactory.proxyProvidesMAPAccountManager(provisionerModule, providesContext()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MetricsRecorder providesMetricsRecorder() {
        return Preconditions.checkNotNull(ProvisionerModule_ProvidesMetricRecorderFactory.proxyProvidesMetricRecorder(provisionerModule, providesContext()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The module builds a new ProvisionerInfo on every call, so callers never share one.
     */
    @Override
    public ProvisionerInfo providesProvisionerInfo() {
        return Preconditions.checkNotNull(ProvisionerModule_ProvidesProvisionerInfoFactory.proxyProvidesProvisionerInfo(provisionerModule), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Resolves its inputs in argument order: the Context, a new ProvisionerInfo and a new
     * MAPAccountManager. The module then returns the manager stored for its configuration ID, so
     * repeated calls yield the same RemoteConfigurationManager even though the inputs are rebuilt
     * each time.
     */
    @Override
    public RemoteConfigurationManager providesRemoteConfigurationManager() {
        return Preconditions.checkNotNull(ProvisionerModule_ProvidesRemoteConfigurationManagerFactory.proxyProvidesRemoteConfigurationManager(provisionerModule, providesContext(), providesProvisionerInfo(), providesMAPAccountManager()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SharedPreferences providesSharedPreferences() {
        return Preconditions.checkNotNull(ProvisionerModule_ProvidesSharedPreferencesFactory.proxyProvidesSharedPreferences(provisionerModule, providesContext()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * A new SsidCache per call, so each injected discovery service gets its own cache rather than
     * a shared one.
     */
    @Override
    public SsidCache providesSsidCache() {
        return Preconditions.checkNotNull(ProvisionerModule_ProvidesSsidCacheFactory.proxyProvidesSsidCache(provisionerModule), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WifiManager providesWifiManager() {
        return Preconditions.checkNotNull(ProvisionerModule_ProvidesWifiManagerFactory.proxyProvidesWifiManager(provisionerModule, providesContext()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Sets the three fields in this order. If a later provider throws, fields assigned earlier
     * stay set and the service is left partly injected.
     */
    private ArcusWhitelistJobService injectArcusWhitelistJobService(ArcusWhitelistJobService instance) {
        ArcusWhitelistJobService_MembersInjector.injectMAmazonWifiManagerWrapper(instance, providesAmazonWifiManagerWrapper());
        ArcusWhitelistJobService_MembersInjector.injectMJobScheduler(instance, providesJobScheduler());
        // This call adds the device and account attributes to the shared configuration manager
        // again on every injection.
        ArcusWhitelistJobService_MembersInjector.injectMRemoteConfigurationManager(instance, providesRemoteConfigurationManager());
        return instance;
    }

    /**
     * Sets eight fields in order; a failure partway through leaves the earlier fields assigned.
     * The Context is resolved here directly and again inside five of the later providers, and
     * every time it is the module's one stored Context.
     */
    private WifiProvisioneeDiscoveryIntentService injectWifiProvisioneeDiscoveryIntentService(WifiProvisioneeDiscoveryIntentService instance) {
        WifiProvisioneeDiscoveryIntentService_MembersInjector.injectMContext(instance, providesContext());
        WifiProvisioneeDiscoveryIntentService_MembersInjector.injectMProvisionerInfo(instance, providesProvisionerInfo());
        WifiProvisioneeDiscoveryIntentService_MembersInjector.injectMDSSClient(instance, providesDSSClient());
        WifiProvisioneeDiscoveryIntentService_MembersInjector.injectMSharedPreferences(instance, providesSharedPreferences());
        // Builds a new WifiManager lookup and a new wrapper for this service. No wrapper is shared
        // with the whitelist job service.
        WifiProvisioneeDiscoveryIntentService_MembersInjector.injectMAmazonWifiManagerWrapper(instance, providesAmazonWifiManagerWrapper());
        WifiProvisioneeDiscoveryIntentService_MembersInjector.injectMMetricsRecorder(instance, providesMetricsRecorder());
        WifiProvisioneeDiscoveryIntentService_MembersInjector.injectMJobScheduler(instance, providesJobScheduler());
        WifiProvisioneeDiscoveryIntentService_MembersInjector.injectMSsidCache(instance, providesSsidCache());
        return instance;
    }

    /**
     * The only way to create the component. The setter refuses null and build refuses an unset
     * module, so a built component always has a module.
     */
    public static final class Builder {
        public ProvisionerModule provisionerModule;

        private Builder() {
        }

        public ServiceComponent build() {
            // For example, builder().build() with no call to provisionerModule throws
            // IllegalStateException with a message made of ProvisionerModule's canonical class
            // name followed by " must be set".
            if(provisionerModule == null) {
                throw new IllegalStateException(ProvisionerModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerServiceComponent(this);
        }

        /**
         * Rejects null with NullPointerException at this call rather than later in build. Calling
         * it again replaces the earlier module, and returning this lets calls be chained.
         */
        public Builder provisionerModule(ProvisionerModule provisionerModule) {
            this.provisionerModule = Preconditions.checkNotNull(provisionerModule);
            return this;
        }
    }
}
