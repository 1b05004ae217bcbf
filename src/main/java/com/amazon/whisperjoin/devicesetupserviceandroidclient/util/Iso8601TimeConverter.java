/*
 * Static helper that parses an ISO-8601 duration with threetenbp's Duration and returns its length
 * in milliseconds.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.util;

import org.threeten.bp.Duration;

/**
 * Converts ISO-8601 durations, as the DSS and the remote configuration send them.
 */
public final class Iso8601TimeConverter {
    private Iso8601TimeConverter() {
    }

    /**
     * @param duration an ISO-8601 duration such as "PT15M"
     * @return the duration in milliseconds ("PT15M" gives 900,000)
     * @throws org.threeten.bp.format.DateTimeParseException if the text is not a duration
     */
    public static long convertDurationToMs(String duration) {
        // toMillis throws ArithmeticException when the duration is too long to fit in a long count
        // of milliseconds.
        return Duration.parse(duration).toMillis();
    }
}
