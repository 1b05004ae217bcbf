/*
 * Immutable request body for the create-AP call, pairing the discovered provisionee with the
 * provisioner's description and its current connection count.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.data;

import com.amazon.devicesetupservice.v1.ProvisionerInfo;

/**
 * Body of {@link com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSOperation#CREATE_AP_FOR_WIFI_PROVISIONEE}.
 */
public class CreateAPForWifiProvisioneeRequest {
    /**
     * Only the provisionee has a getter, but GsonConverterFactory serializes all three private
     * fields by name, so each of them reaches the JSON body.
     */
    private final DiscoveredWifiProvisionee discoveredWifiProvisionee;
    private final ProvisionerInfo provisionerInfo;
    private final int activeConnectionsCount;

    public CreateAPForWifiProvisioneeRequest(DiscoveredWifiProvisionee discoveredWifiProvisionee,
                                             ProvisionerInfo provisionerInfo,
                                             int activeConnectionsCount) {
        this.discoveredWifiProvisionee = discoveredWifiProvisionee;
        this.provisionerInfo = provisionerInfo;
        this.activeConnectionsCount = activeConnectionsCount;
    }

    public DiscoveredWifiProvisionee getDiscoveredWifiProvisionee() {
        return discoveredWifiProvisionee;
    }
}
