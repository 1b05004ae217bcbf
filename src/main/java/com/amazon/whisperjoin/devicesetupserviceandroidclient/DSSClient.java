package com.amazon.whisperjoin.devicesetupserviceandroidclient;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.CreateAPForWifiProvisioneeRequest;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.CreateAPForWifiProvisioneeResponse;

import io.reactivex.Single;

/**
 * Client of the device setup service (DSS). Each call runs when the returned Single is subscribed
 * to; an HTTP error or an I/O failure reaches the subscriber's onError.
 */
public interface DSSClient {
    /**
     * {@link DSSOperation#CREATE_AP_FOR_WIFI_PROVISIONEE}: asks whether an AP may be created for a
     * discovered Wi-Fi provisionee, and with which settings.
     */
    Single<CreateAPForWifiProvisioneeResponse> createAPForWifiProvisionee(
            CreateAPForWifiProvisioneeRequest request);
}
