/*
 * Part of the small replacement for the remote configuration library (not served).
 */
package com.amazonaws.mobileconnectors.remoteconfiguration.internal;

import com.amazonaws.mobileconnectors.remoteconfiguration.Attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributesImpl implements Attributes {
    private final Map<String, String> mAttributes = new LinkedHashMap<>();

    /** Sets an attribute, replacing any value it had. */
    public synchronized void addAttributePrivate(String name, String value) {
        mAttributes.put(name, value);
    }

    @Override
    public synchronized Map<String, String> getAllAttributes() {
        return new LinkedHashMap<>(mAttributes);
    }
}
