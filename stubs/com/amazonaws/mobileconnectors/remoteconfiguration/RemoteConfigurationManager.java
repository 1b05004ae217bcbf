/*
 * Small replacement for the remote configuration library's manager (the library is not served).
 * sync asks the configuration server, whose base URL is the system property ENDPOINT_PROPERTY, for
 * the app configuration with the attributes, keeps what it gives in a ConfigurationDb and reports
 * the outcome on the main thread.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobileconnectors.remoteconfiguration.internal.AttributesImpl;
import com.amazonaws.mobileconnectors.remoteconfiguration.internal.ConfigurationDb;
import com.amazonaws.mobileconnectors.remoteconfiguration.internal.ConfigurationImpl;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RemoteConfigurationManager {
    public static final String ENDPOINT_PROPERTY = "whisperjoin.remoteconfig.endpoint";
    public static final int HTTP_TOO_MANY_REQUESTS = 429;

    public static class Builder {
        /** Managers by app configuration id: one manager per app configuration. */
        public static final ConcurrentHashMap<String, RemoteConfigurationManager> mManagers =
                new ConcurrentHashMap<>();

        public final Context mContext;
        public final String mAppConfigId;
        public JSONObject mDefaultConfiguration;

        public Builder(Context context, String appConfigId) {
            mContext = context;
            mAppConfigId = appConfigId;
        }
    }

    public final ConfigurationDb mConfigurationDb;
    public final Attributes mAttributes = new AttributesImpl();

    private final String mAppConfigId;
    private final Executor mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param executor where syncs make their requests; null for a thread of this manager's own
     */
    public RemoteConfigurationManager(Builder builder, Executor executor) {
        mAppConfigId = builder.mAppConfigId;
        mConfigurationDb = new ConfigurationDb(builder.mContext, builder.mAppConfigId,
                builder.mDefaultConfiguration);
        mExecutor = executor != null ? executor : Executors.newSingleThreadExecutor();
    }

    /** Syncs off the calling thread; the callback runs on the main thread. */
    public void sync(final ConfigurationSyncCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runnable outcome;
                try {
                    outcome = fetch(callback);
                } catch (final Exception e) {
                    outcome = new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    };
                }
                mMainHandler.post(outcome);
            }
        });
    }

    private Runnable fetch(final ConfigurationSyncCallback callback) throws Exception {
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint == null) {
            throw new IOException("The configuration endpoint is not set: " + ENDPOINT_PROPERTY);
        }
        URL url = new URL(endpoint.replaceAll("/+$", "") + "/appConfigs/"
                + URLEncoder.encode(mAppConfigId, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            byte[] body = new JSONObject().put("attributes",
                    new JSONObject(mAttributes.getAllAttributes())).toString()
                    .getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }

            int status = connection.getResponseCode();
            if (status == HTTP_TOO_MANY_REQUESTS) {
                final long waitMillis = TimeUnit.SECONDS.toMillis(
                        Long.parseLong(connection.getHeaderField("Retry-After")));
                return new Runnable() {
                    @Override
                    public void run() {
                        callback.onThrottle(waitMillis);
                    }
                };
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("The configuration server answered HTTP " + status);
            }

            String json = new JSONObject(new String(
                    connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).toString();
            final boolean modified =
                    !json.equals(((ConfigurationImpl) mConfigurationDb.readConfiguration()).json);
            final ConfigurationImpl configuration = new ConfigurationImpl(json, new Date());
            mConfigurationDb.saveConfiguration(configuration);
            return new Runnable() {
                @Override
                public void run() {
                    if (modified) {
                        callback.onConfigurationModified(configuration);
                    } else {
                        callback.onConfigurationUnmodified(configuration);
                    }
                }
            };
        } finally {
            connection.disconnect();
        }
    }
}
