/*
 * Records anonymous counter metrics for two provisionee events, discovery and connection. Each
 * public method logs first, then builds a new MetricEvent under fixed program and source names. It
 * adds one counter of 1.0 named after the event's metric and passes the event to the
 * MetricsFactory to record.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.metrics;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.wss.wifiprovisioner.constants.MetricsConstants;

/**
 * Allows for recording new metrics
 */

public class MetricsRecorder {

    public static final String TAG = "MetricsRecorder";
    /**
     * Comes either from the Android factory instance for a Context or from the caller, which lets
     * callers supply their own factory.
     */
    public final MetricsFactory mMetricsFactory;

    public MetricsRecorder(Context context) {
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
    }

    public MetricsRecorder(MetricsFactory metricsFactory) {
        mMetricsFactory = metricsFactory;
    }

    public void recordNewDiscoveredProvisioneeMetric() {
        WJLog.i(TAG, "Recording new Wi-Fi Provisionee discovered event");
        recordNewMetric(MetricsConstants.WSS_WIFI_PROVISIONEE_DISCOVERED_METRIC);
    }

    public void recordNewConnectedProvisionee() {
        WJLog.i(TAG, "Recording new Wi-Fi Provisionee connected event");
        recordNewMetric(MetricsConstants.WSS_WIFI_PROVISIONEE_CONNECTED_METRIC);
    }

    private void recordNewMetric(String eventType) {
        MetricEvent event = initializeMetric();
        // Each event carries exactly one counter, so one call counts one occurrence.
        event.addCounter(eventType, 1.0);

        mMetricsFactory.record(event);
    }

    private MetricEvent initializeMetric() {
        MetricEvent newMetricEvent = mMetricsFactory.createMetricEvent(MetricsConstants.METRICS_PROGRAM_NAME,
                MetricsConstants.METRICS_SOURCE_NAME);
        // The event is marked anonymous before any counter is added, so every metric from this
        // class is sent this way.
        newMetricEvent.setAnonymous(true);

        return newMetricEvent;
    }
}
