/*
 * Dagger members injector that fills the three @Inject fields of ArcusWhitelistJobService from
 * providers. create builds one from the three providers. injectMembers fetches each dependency
 * with Provider.get and writes it through the static helpers, which can also be called on their
 * own. Each call to injectMembers asks every provider again, so the provider decides whether the
 * same instance or a new one is used.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.services;

import android.app.job.JobScheduler;

import com.amazon.whisperjoin.wss.wifiprovisioner.wifi.AmazonWifiManagerWrapper;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArcusWhitelistJobService_MembersInjector implements MembersInjector<ArcusWhitelistJobService> {
  public final Provider<AmazonWifiManagerWrapper> mAmazonWifiManagerWrapperProvider;

  public final Provider<JobScheduler> mJobSchedulerProvider;

  public final Provider<RemoteConfigurationManager> mRemoteConfigurationManagerProvider;

  /**
   * Stores the providers without calling them; no dependency is obtained until injectMembers runs.
   */
  public ArcusWhitelistJobService_MembersInjector(
      Provider<AmazonWifiManagerWrapper> mAmazonWifiManagerWrapperProvider,
      Provider<JobScheduler> mJobSchedulerProvider,
      Provider<RemoteConfigurationManager> mRemoteConfigurationManagerProvider) {
    this.mAmazonWifiManagerWrapperProvider = mAmazonWifiManagerWrapperProvider;
    this.mJobSchedulerProvider = mJobSchedulerProvider;
    this.mRemoteConfigurationManagerProvider = mRemoteConfigurationManagerProvider;
  }

  public static MembersInjector<ArcusWhitelistJobService> create(
      Provider<AmazonWifiManagerWrapper> mAmazonWifiManagerWrapperProvider,
      Provider<JobScheduler> mJobSchedulerProvider,
      Provider<RemoteConfigurationManager> mRemoteConfigurationManagerProvider) {
    return new ArcusWhitelistJobService_MembersInjector(
        mAmazonWifiManagerWrapperProvider, mJobSchedulerProvider, mRemoteConfigurationManagerProvider);
  }

  @Override
  public void injectMembers(ArcusWhitelistJobService instance) {
    // Assigns the wifi manager, job scheduler and remote configuration manager in that order; each
    // assignment is independent, so the order does not affect the result.
    injectMAmazonWifiManagerWrapper(instance, mAmazonWifiManagerWrapperProvider.get());
    injectMJobScheduler(instance, mJobSchedulerProvider.get());
    injectMRemoteConfigurationManager(instance, mRemoteConfigurationManagerProvider.get());
  }

  /**
   * These helpers write directly to the service's fields, so those fields must stay non-private.
   */
  public static void injectMAmazonWifiManagerWrapper(
      ArcusWhitelistJobService instance, AmazonWifiManagerWrapper mAmazonWifiManagerWrapper) {
    instance.mAmazonWifiManagerWrapper = mAmazonWifiManagerWrapper;
  }

  public static void injectMJobScheduler(
      ArcusWhitelistJobService instance, JobScheduler mJobScheduler) {
    instance.mJobScheduler = mJobScheduler;
  }

  public static void injectMRemoteConfigurationManager(
      ArcusWhitelistJobService instance, RemoteConfigurationManager mRemoteConfigurationManager) {
    instance.mRemoteConfigurationManager = mRemoteConfigurationManager;
  }
}
