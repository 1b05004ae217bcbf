package com.amazon.whisperjoin.wss.wifiprovisioner.constants;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.util.Iso8601TimeConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides constants relating to the fetching of the configuration from the remote
 * configuration service (Arcus).
 */
public class ArcusConstants {

    public static final String TAG = ArcusConstants.class.getSimpleName();

    /**
     * Default values of the provisioner configuration.
     */
    public final static boolean DEFAULT_CAN_ENABLE_RX_PROBE = false;
    public final static String DEFAULT_SYNC_INTERVAL_ISO8601 = "PT24H"; // 24 Hours
    /**
     * Parsed once at class load, for example "PT24H" gives 24 × 3,600,000 = 86,400,000 ms; the
     * string must stay valid ISO 8601.
     */
    public final static long DEFAULT_SYNC_INTERVAL_MS = Iso8601TimeConverter.convertDurationToMs(DEFAULT_SYNC_INTERVAL_ISO8601);
    /**
     * Marks a configuration as the built-in fallback rather than fetched values.
     */
    public final static boolean IS_DEFAULT_CONFIG = true;

    /**
     * The default configuration, built from the default values above.
     */
    public final static JSONObject DEFAULT_ARCUS_CONFIGURATION = new JSONObject() {
        {
            // put() throws a checked JSONException, so it is caught inside this initializer; on
            // failure the object keeps only the keys already added.
            try {
                put(OutputAttribute.CAN_ENABLE_RX_PROBE_KEY, DEFAULT_CAN_ENABLE_RX_PROBE);
                put(OutputAttribute.SYNC_INTERVAL_KEY, DEFAULT_SYNC_INTERVAL_ISO8601);
                put(OutputAttribute.IS_DEFAULT_CONFIG, IS_DEFAULT_CONFIG);
            } catch (JSONException e) {
                WJLog.e(TAG, "Exception creating default JSONObject: " , e);
            }
        }
    };

    /**
     * App configuration id used to retrieve the configuration.
     */
    public static final String APP_CONFIGURATION_ID = "arn:aws:remote-config:us-west-2:000000000000:appConfig:APP_CONFIG_ID_PLACEHOLDER";

    /**
     * Input attributes for each remote config request.
     */
    public static class InputAttribute {
        public final static String DEVICE_MODEL = "deviceModel";
        public final static String MANUFACTURER = "manufacturer";
        public final static String APPLICATION = "application";
        public final static String APPLICATION_VERSION = "applicationVersion";
        public final static String FIRMWARE_VERSION = "firmwareVersion";
        public final static String DIRECTED_ID = "directedId";
        public final static String DSN = "dsn";
    }

    /**
     * Output attributes for each remote config request.
     */
    public static class OutputAttribute {
        /**
         * These keys must match the field names in the remote configuration JSON.
         */
        public final static String CAN_ENABLE_RX_PROBE_KEY = "canEnableRxProbe";
        public final static String SYNC_INTERVAL_KEY = "syncInterval";
        public final static String IS_DEFAULT_CONFIG = "isDefault";
    }
}
