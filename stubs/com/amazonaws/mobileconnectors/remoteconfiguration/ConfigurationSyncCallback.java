/*
 * Part of the small replacement for the remote configuration library (not served): how a sync
 * ends. Called on the main thread.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

public interface ConfigurationSyncCallback {
    /** The server gave a configuration other than the stored one; it is now stored. */
    void onConfigurationModified(Configuration configuration);

    /** The server gave the stored configuration again; its sync time is renewed. */
    void onConfigurationUnmodified(Configuration configuration);

    void onFailure(Exception exception);

    /** The server asked to wait this long before the next sync. */
    void onThrottle(long timeToWaitInMillis);
}
