/*
 * Sets the discovery service's injected fields from Dagger providers. The injector keeps one
 * Provider for each @Inject field of the service. injectMembers asks each provider for a value and
 * assigns it to the matching public field through a static helper. The service's onCreate depends
 * on these fields being set before it loads the SSID cache. The static helpers can also be called
 * on their own to set a single field.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.services;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.devicesetupservice.v1.ProvisionerInfo;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.wss.wifiprovisioner.metrics.MetricsRecorder;
import com.amazon.whisperjoin.wss.wifiprovisioner.utils.SsidCache;
import com.amazon.whisperjoin.wss.wifiprovisioner.wifi.AmazonWifiManagerWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WifiProvisioneeDiscoveryIntentService_MembersInjector
    implements MembersInjector<WifiProvisioneeDiscoveryIntentService> {
  /**
   * Each provider is stored as given and never replaced, since every provider field is final.
   */
  public final Provider<Context> mContextProvider;

  public final Provider<ProvisionerInfo> mProvisionerInfoProvider;

  public final Provider<DSSClient> mDSSClientProvider;

  public final Provider<SharedPreferences> mSharedPreferencesProvider;

  public final Provider<AmazonWifiManagerWrapper> mAmazonWifiManagerWrapperProvider;

  public final Provider<MetricsRecorder> mMetricsRecorderProvider;

  public final Provider<JobScheduler> mJobSchedulerProvider;

  public final Provider<SsidCache> mSsidCacheProvider;

  /**
   * Stores the eight providers under matching names. create passes its arguments in this same
   * order, so the two parameter lists must stay aligned.
   */
  public WifiProvisioneeDiscoveryIntentService_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<ProvisionerInfo> mProvisionerInfoProvider,
      Provider<DSSClient> mDSSClientProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<AmazonWifiManagerWrapper> mAmazonWifiManagerWrapperProvider,
      Provider<MetricsRecorder> mMetricsRecorderProvider,
      Provider<JobScheduler> mJobSchedulerProvider,
      Provider<SsidCache> mSsidCacheProvider) {
    this.mContextProvider = mContextProvider;
    this.mProvisionerInfoProvider = mProvisionerInfoProvider;
    this.mDSSClientProvider = mDSSClientProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mAmazonWifiManagerWrapperProvider = mAmazonWifiManagerWrapperProvider;
    this.mMetricsRecorderProvider = mMetricsRecorderProvider;
    this.mJobSchedulerProvider = mJobSchedulerProvider;
    this.mSsidCacheProvider = mSsidCacheProvider;
  }

  /**
   * Static factory that passes its arguments unchanged to the constructor and returns the new
   * injector.
   */
  public static MembersInjector<WifiProvisioneeDiscoveryIntentService> create(
      Provider<Context> mContextProvider,
      Provider<ProvisionerInfo> mProvisionerInfoProvider,
      Provider<DSSClient> mDSSClientProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<AmazonWifiManagerWrapper> mAmazonWifiManagerWrapperProvider,
      Provider<MetricsRecorder> mMetricsRecorderProvider,
      Provider<JobScheduler> mJobSchedulerProvider,
      Provider<SsidCache> mSsidCacheProvider) {
    return new WifiProvisioneeDiscoveryIntentService_MembersInjector(
        mContextProvider,
        mProvisionerInfoProvider,
        mDSSClientProvider,
        mSharedPreferencesProvider,
        mAmazonWifiManagerWrapperProvider,
        mMetricsRecorderProvider,
        mJobSchedulerProvider,
        mSsidCacheProvider);
  }

  /**
   * Calls get on each provider once per injection, in this order. Each field therefore receives
   * whatever its provider returns at that moment, and mSsidCache is set last.
   */
  @Override
  public void injectMembers(WifiProvisioneeDiscoveryIntentService instance) {
    // The instance must be non-null, or the first field assignment inside the helper throws
    // NullPointerException.
    injectMContext(instance, mContextProvider.get());
    injectMProvisionerInfo(instance, mProvisionerInfoProvider.get());
    injectMDSSClient(instance, mDSSClientProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectMAmazonWifiManagerWrapper(instance, mAmazonWifiManagerWrapperProvider.get());
    injectMMetricsRecorder(instance, mMetricsRecorderProvider.get());
    injectMJobScheduler(instance, mJobSchedulerProvider.get());
    injectMSsidCache(instance, mSsidCacheProvider.get());
  }

  /**
   * Each static helper does a plain field assignment, which works because the target fields are
   * public. There is no null check, so a null value is stored as it is.
   */
  public static void injectMContext(
      WifiProvisioneeDiscoveryIntentService instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMProvisionerInfo(
      WifiProvisioneeDiscoveryIntentService instance,
      ProvisionerInfo mProvisionerInfo) {
    instance.mProvisionerInfo = mProvisionerInfo;
  }

  public static void injectMDSSClient(
      WifiProvisioneeDiscoveryIntentService instance, DSSClient mDSSClient) {
    instance.mDSSClient = mDSSClient;
  }

  public static void injectMSharedPreferences(
      WifiProvisioneeDiscoveryIntentService instance,
      SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  public static void injectMAmazonWifiManagerWrapper(
      WifiProvisioneeDiscoveryIntentService instance,
      AmazonWifiManagerWrapper mAmazonWifiManagerWrapper) {
    instance.mAmazonWifiManagerWrapper = mAmazonWifiManagerWrapper;
  }

  public static void injectMMetricsRecorder(
      WifiProvisioneeDiscoveryIntentService instance,
      MetricsRecorder mMetricsRecorder) {
    instance.mMetricsRecorder = mMetricsRecorder;
  }

  public static void injectMJobScheduler(
      WifiProvisioneeDiscoveryIntentService instance,
      JobScheduler mJobScheduler) {
    instance.mJobScheduler = mJobScheduler;
  }

  public static void injectMSsidCache(
      WifiProvisioneeDiscoveryIntentService instance, SsidCache mSsidCache) {
    // Sets the cache that the service's loadSsidCache clears and reloads from shared preferences.
    instance.mSsidCache = mSsidCache;
  }
}
