/*
 * Stand-in for the metrics client's event: a program, a source, counters and whether the event is
 * anonymous.
 */
package com.amazon.client.metrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetricEvent {
    public final String mProgram;
    public final String mSource;
    public final Map<String, Double> mCounters = new LinkedHashMap<>();
    public boolean mAnonymous;

    public MetricEvent(String program, String source) {
        mProgram = program;
        mSource = source;
    }

    /** Adds value to the named counter. */
    public void addCounter(String name, double value) {
        Double current = mCounters.get(name);
        mCounters.put(name, current == null ? value : current + value);
    }

    public void setAnonymous(boolean anonymous) {
        mAnonymous = anonymous;
    }

    @Override
    public String toString() {
        return "program=" + mProgram + " source=" + mSource + " anonymous=" + mAnonymous
                + " counters=" + mCounters;
    }
}
