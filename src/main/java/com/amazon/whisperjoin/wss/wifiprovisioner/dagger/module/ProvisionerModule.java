/*
 * Supplies each dependency of the provisioning services from one Android Context stored at
 * construction. Methods that take a Context receive it back through the component rather than
 * reading mContext. Most methods build a new object on each call. The RemoteConfigurationManager
 * method differs: it keeps one manager per configuration ID in the static map on
 * RemoteConfigurationManager.Builder, returns that shared manager, and writes device and account
 * attributes into it.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.dagger.module;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.amazon.devicesetupservice.v1.ProvisionerInfo;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSClientImpl;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSServiceConfiguration;
import com.amazon.whisperjoin.wss.wifiprovisioner.constants.ArcusConstants;
import com.amazon.whisperjoin.wss.wifiprovisioner.constants.WSSWifiConstants;
import com.amazon.whisperjoin.wss.wifiprovisioner.metrics.MetricsRecorder;
import com.amazon.whisperjoin.wss.wifiprovisioner.utils.SsidCache;
import com.amazon.whisperjoin.wss.wifiprovisioner.wifi.AmazonWifiManagerWrapper;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;
import com.amazonaws.mobileconnectors.remoteconfiguration.internal.AttributesImpl;

import dagger.Provides;

import org.json.JSONObject;

@dagger.Module
public class ProvisionerModule {
    /**
     * The module's only state. providesContext returns it unchanged, so a null Context fails later
     * in the component, not in this constructor.
     */
    public final Context mContext;

    public ProvisionerModule(Context context) {
        mContext = context;
    }

    @Provides
    public AmazonWifiManagerWrapper providesAmazonWifiManagerWrapper(WifiManager wifiManager) {
        return new AmazonWifiManagerWrapper(wifiManager);
    }

    @Provides
    public Context providesContext() {
        return mContext;
    }

    @Provides
    public DSSClient providesDSSClient(Context context) {
        // Every client uses the production DSS service configuration; this module has no way to
        // choose another.
        return DSSClientImpl.create(context, DSSServiceConfiguration.prod(false));
    }

    @Provides
    public JobScheduler providesJobScheduler(Context context) {
        // Asks the given Context, not the application Context, for the job scheduler service. The
        // cast expects a JobScheduler, and a null result is rejected by the component's null
        // check.
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Provides
    public MAPAccountManager providesMAPAccountManager(Context context) { return new MAPAccountManager(context); }

    @Provides
    public MetricsRecorder providesMetricRecorder(Context context) {
        return new MetricsRecorder(context);
    }

    @Provides
    public ProvisionerInfo providesProvisionerInfo() {
        // Builds a new object on each call from the app name, a fixed application version and the
        // device's Build fields. Two calls give equal contents but different objects.
        final ProvisionerInfo provisionerInfo = new ProvisionerInfo();
        provisionerInfo.setApplication(WSSWifiConstants.APPLICATION_NAME);
        provisionerInfo.setApplicationVersion("1.21");
        provisionerInfo.setDeviceModel(Build.MODEL);
        provisionerInfo.setFirmwareVersion(Build.VERSION.RELEASE);
        provisionerInfo.setManufacturer(Build.MANUFACTURER);

        return provisionerInfo;
    }

    @Provides
    public RemoteConfigurationManager providesRemoteConfigurationManager(Context context, ProvisionerInfo provisionerInfo, MAPAccountManager mapAccountManager) {
        // The builder is used only to carry the Context, the ID and the default configuration. The
        // manager is stored in, or taken from, the shared map below instead of being built by the
        // builder.
        RemoteConfigurationManager.Builder arcusConfigManagerBuilder = new RemoteConfigurationManager.Builder(
                context,
                ArcusConstants.APP_CONFIGURATION_ID
        );
        JSONObject defaultConfiguration = ArcusConstants.DEFAULT_ARCUS_CONFIGURATION;
        // This check runs before the map lookup, so a null default configuration throws
        // NullPointerException even when a manager for this ID is already stored.
        if (defaultConfiguration == null) {
            throw new NullPointerException("The default configuration may not be null");
        }
        arcusConfigManagerBuilder.mDefaultConfiguration = defaultConfiguration;

        //Generate Remote Configuration Manager, reusing one already registered for this app configuration
        String appConfigId = arcusConfigManagerBuilder.mAppConfigId;
        if (appConfigId == null) {
            throw new IllegalStateException("An App Configuration ID must be specified");
        }
        // A manager is created only the first time an ID is seen. Later calls reuse the stored
        // one, so the Context and default configuration from that first call stay in effect.
        if (!RemoteConfigurationManager.Builder.mManagers.containsKey(appConfigId)) {
            if (arcusConfigManagerBuilder.mContext == null) {
                throw new IllegalStateException("The Context may not be null");
            }
            String newAppConfigId = arcusConfigManagerBuilder.mAppConfigId;
            if (newAppConfigId == null) {
                throw new IllegalStateException("The App Configuration ID may not be null");
            }
            if (arcusConfigManagerBuilder.mDefaultConfiguration == null) {
                throw new IllegalStateException("The default configuration may not be null");
            }
            // putIfAbsent leaves any entry already stored under the ID untouched. If one appeared
            // after the check above, that one is kept and returned by the following get.
            RemoteConfigurationManager.Builder.mManagers.putIfAbsent(newAppConfigId,
                    new RemoteConfigurationManager(arcusConfigManagerBuilder, null));
        }
        RemoteConfigurationManager arcusConfigurationManager = RemoteConfigurationManager.Builder.mManagers.get(arcusConfigManagerBuilder.mAppConfigId);

        //Add the device Attributes to the remote configuration manager
        // This cast assumes the attributes are an AttributesImpl; any other implementation throws
        // ClassCastException.
        AttributesImpl arcusAttributesImpl = (AttributesImpl) arcusConfigurationManager.mAttributes;
        // Attributes are added on every call, including calls that reuse a stored manager, so the
        // shared manager receives the current ProvisionerInfo values, the device serial and the
        // account each time.
        arcusAttributesImpl.addAttributePrivate(ArcusConstants.InputAttribute.APPLICATION, provisionerInfo.getApplication());
        arcusAttributesImpl.addAttributePrivate(ArcusConstants.InputAttribute.APPLICATION_VERSION, provisionerInfo.getApplicationVersion());
        arcusAttributesImpl.addAttributePrivate(ArcusConstants.InputAttribute.DEVICE_MODEL, provisionerInfo.getDeviceModel());
        arcusAttributesImpl.addAttributePrivate(ArcusConstants.InputAttribute.FIRMWARE_VERSION, provisionerInfo.getFirmwareVersion());
        arcusAttributesImpl.addAttributePrivate(ArcusConstants.InputAttribute.MANUFACTURER, provisionerInfo.getManufacturer());
        arcusAttributesImpl.addAttributePrivate(ArcusConstants.InputAttribute.DSN, Build.SERIAL);
        // The account is read when this provider runs, so the attribute reflects whatever
        // MAPAccountManager reports at injection time.
        arcusAttributesImpl.addAttributePrivate(ArcusConstants.InputAttribute.DIRECTED_ID, mapAccountManager.getAccount());

        return arcusConfigurationManager;
    }

    @Provides
    public SharedPreferences providesSharedPreferences(Context context) {
        // Returns the app's default preferences file, so every caller of this method reads and
        // writes the same file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    public SsidCache providesSsidCache() {
        // A new SsidCache per call; nothing here shares one cache between services.
        return new SsidCache();
    }

    @Provides
    public WifiManager providesWifiManager(Context context) {
        // Looked up through the application Context instead of the passed one, which binds the
        // WifiManager to the application rather than to a possibly shorter-lived Context.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
