/*
 * Part of the small replacement for the remote configuration library (not served): keeps the last
 * synced configuration of one app configuration, with its sync time, in the app's own storage.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;

import org.json.JSONObject;

import java.util.Date;

public class ConfigurationDb {
    public static final String PREFERENCES_NAME = "com.amazonaws.mobileconnectors.remoteconfiguration";

    private final SharedPreferences mPreferences;
    private final String mJsonKey;
    private final String mTimestampKey;
    private final JSONObject mDefaultConfiguration;

    public ConfigurationDb(Context context, String appConfigId, JSONObject defaultConfiguration) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mJsonKey = appConfigId + ".json";
        mTimestampKey = appConfigId + ".timestamp";
        mDefaultConfiguration = defaultConfiguration;
    }

    /** @return the last synced configuration, or the default one (synced never) before any sync */
    public synchronized Configuration readConfiguration() {
        String json = mPreferences.getString(mJsonKey, null);
        if (json == null) {
            return new ConfigurationImpl(mDefaultConfiguration.toString(), new Date(0));
        }
        return new ConfigurationImpl(json, new Date(mPreferences.getLong(mTimestampKey, 0)));
    }

    public synchronized void saveConfiguration(ConfigurationImpl configuration) {
        mPreferences.edit()
                .putString(mJsonKey, configuration.json)
                .putLong(mTimestampKey, configuration.timestamp.getTime())
                .commit();
    }
}
