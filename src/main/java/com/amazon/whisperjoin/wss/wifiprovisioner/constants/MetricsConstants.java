/*
 * Holds fixed names for metrics reporting: a source name, a program name, and metric names for
 * discovered and connected provisionees.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.constants;

public class MetricsConstants {
    public static final String METRICS_SOURCE_NAME = "WSSWifiAndroidProvisioner";
    public static final String METRICS_PROGRAM_NAME = "WJv2Provisioner";

    public static final String WSS_WIFI_PROVISIONEE_DISCOVERED_METRIC = "WSSWifiProvisioneeDiscovered";
    public static final String WSS_WIFI_PROVISIONEE_CONNECTED_METRIC = "WSSWifiProvisioneeConnected";
}
