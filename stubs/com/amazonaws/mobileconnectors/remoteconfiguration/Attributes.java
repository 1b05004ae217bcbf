/*
 * Part of the small replacement for the remote configuration library (not served): the attributes
 * that are sent with each sync.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import java.util.Map;

public interface Attributes {
    /** @return a copy of all attributes, by name */
    Map<String, String> getAllAttributes();
}
