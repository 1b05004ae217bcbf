package com.amazon.whisperjoin.wss.wifiprovisioner.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of SSIDs with an expiration time (TTL).
 */
public class SsidCache  {
    // Maps SSID to its expiration time in milliseconds
    public final Map<String, Long> mCache;

    public SsidCache() {
        mCache = new HashMap<>();
    }

    /**
     * Add an SSID. This will also remove any previous entries of the SSID. An SSID added previously will
     * reset expiration to be whatever was passed in
     * @param ssid SSID to store
     * @param ttlMillis TTL of SSID in milliseconds.
     */
    public synchronized void add(String ssid, long ttlMillis) {
        long now = getCurrentTimeMillis();
        // Expiry is absolute. With now at 1000 and ttlMillis at 500, the entry stays live until
        // the clock reaches 1500. Re-adding an SSID overwrites its old expiry.
        long expirationTime = now + ttlMillis;

        mCache.put(ssid, expirationTime);
    }

    /**
     * Removes all SSIDs
     */
    public synchronized void clear() {
        mCache.clear();
    }

    /**
     * Checks whether the SSID is in the list and has not timed out.
     * @param ssid SSID to query.
     * @return if SSID is in the list and not timed out.
     */
    public synchronized boolean contains(String ssid) {
        long now = getCurrentTimeMillis();
        Long cachedExpiration = mCache.get(ssid);

        // Expiry is exclusive: when now equals the stored time, the entry already counts as gone,
        // matching the <= test in pruneTimedOutSsids.
        if(cachedExpiration != null && cachedExpiration > now) {
            return true;
        } else {
            // Expired entries are dropped on lookup. For an absent SSID this remove does nothing.
            mCache.remove(ssid);
            return false;
        }
    }

    /* Fetches the current system time in milliseconds. */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Deserializes input into the cache. Pairs whose TTL have expired at comparison to current time
     * will be discarded.
     * @param input Serialized input to load into cache.
     */
    public synchronized void load(Set<String> input) {
        long now = getCurrentTimeMillis();

        for(String cacheEntry : input) {
            // Limit 2 keeps colons inside the SSID: "1500:a:b" gives expiration 1500 and SSID
            // "a:b". A non-numeric prefix throws NumberFormatException.
            String[] tokens = cacheEntry.split(":", 2);
            long expiration = Long.parseLong(tokens[0]);

            if(expiration > now) {
                String ssid = tokens[1];
                // Existing entries are kept, and a loaded SSID replaces any cached expiry for it.
                mCache.put(ssid, expiration);
            }
        }
    }

    /**
     * Serializes the SSID list into a set of Strings. The format is expiration_time_in_milliseconds:SSID.
     * Entries which have expired are pruned.
     * @return the serialized entries.
     */
    public synchronized Set<String> toStringSet() {
        // Pruning first keeps expired entries out of the output.
        pruneTimedOutSsids();

        Set<String> responseSet = new HashSet<>();
        for(Map.Entry<String, Long> entry : mCache.entrySet()) {
            String elem = String.format("%d:%s", entry.getValue(), entry.getKey());

            responseSet.add(elem);
        }

        return responseSet;
    }

    // Prunes any SSIDs whose expiration has passed.
    private synchronized void pruneTimedOutSsids() {
        long now = getCurrentTimeMillis();
        Iterator<Map.Entry<String, Long>> i = mCache.entrySet().iterator();

        while(i.hasNext()) {
            if(i.next().getValue() <= now ) {
                i.remove();
            }
        }
    }
}
