/*
 * Immutable holder of the base URL and the debug-logging flag that DSSClientImpl.create reads.
 * prod is the only way to build one, and it fails at once when the endpoint property is absent.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit;

/**
 * Where the DSS client sends its calls. The endpoint is a setting: the system property
 * {@value #ENDPOINT_PROPERTY} holds the service's base URL.
 */
public final class DSSServiceConfiguration {
    public static final String ENDPOINT_PROPERTY = "whisperjoin.dss.endpoint";

    public final String mEndpoint;
    public final boolean mDebugLogging;

    private DSSServiceConfiguration(String endpoint, boolean debugLogging) {
        mEndpoint = endpoint;
        mDebugLogging = debugLogging;
    }

    /**
     * The production service.
     *
     * @param debugLogging true to log every DSS answer at debug level
     * @throws IllegalStateException if the endpoint setting is missing
     */
    public static DSSServiceConfiguration prod(boolean debugLogging) {
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint == null) {
            throw new IllegalStateException("The DSS endpoint is not set: " + ENDPOINT_PROPERTY);
        }
        // Retrofit rejects a base URL without a trailing slash, so one is added when missing: "x"
        // becomes "x/", while "x/" is kept as it is.
        return new DSSServiceConfiguration(endpoint.endsWith("/") ? endpoint : endpoint + "/",
                debugLogging);
    }
}
