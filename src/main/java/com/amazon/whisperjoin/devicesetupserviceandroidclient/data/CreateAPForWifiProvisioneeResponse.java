/*
 * Read-only view of the create-AP reply: Gson fills the private fields straight from JSON keys of
 * the same names. A key the reply leaves out keeps its default of false, 0 or null, so a reply
 * without canProceed reads as a refusal.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.data;

import java.util.List;

/**
 * The DSS answer to a create-AP request: whether the provisioner may proceed and, if so, the AP
 * that the provisionee connects to. The blacklist timeout is an ISO-8601 duration, or null.
 */
public class CreateAPForWifiProvisioneeResponse {
    private boolean canProceed;
    private String ssid;
    private String passphrase;
    private String deviceId;
    private int timeoutMs;
    /**
     * Null, not an empty list, when the reply has no hostPortList key.
     */
    private List<String> hostPortList;
    private String blacklistTimeout;

    public boolean getCanProceed() {
        return canProceed;
    }

    public String getSSID() {
        return ssid;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public List<String> getHostPortList() {
        return hostPortList;
    }

    public String getBlacklistTimeout() {
        return blacklistTimeout;
    }

    /**
     * Lists every field except passphrase, so the debug line DSSClientImpl logs for each answer
     * does not carry it.
     */
    @Override
    public String toString() {
        return "CreateAPForWifiProvisioneeResponse{canProceed=" + canProceed + ", ssid=" + ssid
                + ", deviceId=" + deviceId + ", timeoutMs=" + timeoutMs + ", hostPortList="
                + hostPortList + ", blacklistTimeout=" + blacklistTimeout + "}";
    }
}
