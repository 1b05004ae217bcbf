/*
 * Part of the small replacement for the remote configuration library (not served): a configuration
 * as the app configuration's server gave it.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

public interface Configuration {
}
