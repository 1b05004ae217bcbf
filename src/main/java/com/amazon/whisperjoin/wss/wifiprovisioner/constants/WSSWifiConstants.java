/*
 * Holds string constants for the provisioner: an application name, intent extra keys, an intent
 * action, and keys for discovered-provisionee and connection data.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.constants;

public class WSSWifiConstants {

    public static final String APPLICATION_NAME = "WSSAndroidWifiProvisioner";

    /**
     * Extra keys for a provisionee's SSID, MAC address and RSSI signal strength.
     */
    public static final String EXTRA_WIFI_PROVISIONEE_SSID = "ssid";
    public static final String EXTRA_WIFI_PROVISIONEE_MAC = "macAddr";
    public static final String EXTRA_WIFI_PROVISIONEE_RSSI = "rssi";

    public static final String WIFI_PROVISIONEE_DISCOVERED_INTENT = "android.net.wifi.WIFI_PROVISIONEE_DISCOVERED";

    /**
     * The key text says MAP although the constant's name says SET, so always refer to it through
     * the constant.
     */
    public static final String DISCOVERED_WIFI_PROVISIONEES_SET_KEY =
            "DISCOVERED_WIFI_PROVISIONEES_MAP";

    public static final String DISCOVERED_WIFI_PROVISIONEES_TIMED_SET_KEY =
            "DISCOVERED_WIFI_PROVISIONEES_TIMED_MAP";

    public static final String EXTRA_DISCOVERED_WIFI_PROVISIONEE =
            "EXTRA_DISCOVERED_WIFI_PROVISIONEE";

    public static final String WIFI_P2P_CURRENT_CONNECTIONS_KEY = "WIFI_P2P_CURRENT_CONNECTIONS";

}
