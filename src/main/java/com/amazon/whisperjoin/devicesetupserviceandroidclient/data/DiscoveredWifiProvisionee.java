/*
 * Immutable value built from the discovery broadcast's extras; it is carried in a service intent
 * and then placed in the create-AP request.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.data;

import java.io.Serializable;

/**
 * A Wi-Fi provisionee that the device's radio has seen, as the discovery broadcast describes it.
 * Serializable, as the intent to the discovery service carries it.
 */
public class DiscoveredWifiProvisionee implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * an instance written into an intent reads back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String macAddress;
    private final String encodedSsid;
    private final String rssi;

    public DiscoveredWifiProvisionee(String macAddress, String encodedSsid, String rssi) {
        this.macAddress = macAddress;
        this.encodedSsid = encodedSsid;
        this.rssi = rssi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getEncodedSsid() {
        return encodedSsid;
    }

    @Override
    public String toString() {
        return "DiscoveredWifiProvisionee{macAddress=" + macAddress + ", encodedSsid=" + encodedSsid
                + ", rssi=" + rssi + "}";
    }
}
