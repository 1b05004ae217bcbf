/*
 * Pins down SsidCache's expiry and string form by overriding getCurrentTimeMillis with a field
 * each test sets, so the cache's time moves only when the test moves it.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The expiry and persistence rules that provisionee discovery rests on. */
public class SsidCacheTest {

    /** An SsidCache on a clock that the test sets. */
    static class FixedClockSsidCache extends SsidCache {
        /**
         * Fake current time in milliseconds, read by the cache on every call.
         */
        long now;

        @Override
        public long getCurrentTimeMillis() {
            return now;
        }
    }

    private final FixedClockSsidCache cache = new FixedClockSsidCache();

    @Test
    public void expiryIsExclusive() {
        cache.now = 1000;
        cache.add("a", 500);

        cache.now = 1499;
        assertTrue(cache.contains("a"));
        // Added at 1000 for 500, the entry lasts until 1500: at 1499 it still hits, and at exactly
        // 1500 it already misses.
        cache.now = 1500;
        assertFalse(cache.contains("a"));
    }

    @Test
    public void toStringSetDropsExpiredEntries() {
        cache.now = 1000;
        cache.add("old", 100);
        cache.add("new", 500);

        cache.now = 1100;
        // old ended at 1100 (1000 + 100) and is dropped; new is written as its expiry time, a
        // colon, then the SSID.
        assertEquals(Collections.singleton("1500:new"), cache.toStringSet());
    }

    @Test
    public void loadKeepsColonsInSsidsAndSkipsExpiredEntries() {
        cache.now = 1000;
        // The test expects only the first colon to split expiry from SSID, so a:b survives, while
        // gone expires at exactly the current time and is skipped.
        cache.load(new HashSet<>(Arrays.asList("1500:a:b", "1000:gone")));

        assertTrue(cache.contains("a:b"));
        assertFalse(cache.contains("gone"));
        assertEquals(Collections.singleton("1500:a:b"), cache.toStringSet());
    }
}
