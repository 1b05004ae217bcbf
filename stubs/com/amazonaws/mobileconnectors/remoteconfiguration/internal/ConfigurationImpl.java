/*
 * Part of the small replacement for the remote configuration library (not served): a
 * configuration's JSON text and the time it was synced.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration.internal;

import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class ConfigurationImpl implements Configuration {
    public final String json;
    public final Date timestamp;

    public ConfigurationImpl(String json, Date timestamp) {
        this.json = json;
        this.timestamp = timestamp;
    }

    public JSONObject getAsJsonObject() throws JSONException {
        return new JSONObject(json);
    }
}
