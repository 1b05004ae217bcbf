package org.bouncycastle.asn1;

import java.io.IOException;
import java.util.IdentityHashMap;

public class ASN1LengthCache
{
    public static ThreadLocal<IdentityHashMap<Object, Integer>> SIZE_CACHE = new ThreadLocal<IdentityHashMap<Object, Integer>>();

    public static int getCachedEncodedLength(ASN1Primitive primitive)
        throws IOException
    {
        IdentityHashMap<Object, Integer> threadCache = SIZE_CACHE.get();      // get and check existing cache
        Object key = primitive.getSizeCacheKey();

        // Without a key nothing is cached, and the length is computed on every call.
        if (key == null)
        {
            return primitive.encodedLength();
        }

        IdentityHashMap<Object, Integer> _threadCache;
        if (threadCache == null)
        {
            _threadCache = new IdentityHashMap<Object, Integer>();
            SIZE_CACHE.set(_threadCache);
        }
        else
        {
            _threadCache = threadCache;
        }

        try
        {
            // IdentityHashMap matches keys by reference, not by equals().
            Integer cachedLength = _threadCache.get(key);

            if (cachedLength != null)
            {
                return cachedLength.intValue();
            }

            Integer length = Integer.valueOf(primitive.encodedLength());
            _threadCache.put(key, length);

            return length.intValue();
        }
        finally
        {
            // A cache created here lives only for this call. Restoring null means lengths persist
            // across calls only once installCache has set a cache for the thread.
            if (_threadCache != threadCache)    // new thread cache was installed so remove it
            {
                SIZE_CACHE.set(threadCache);
            }
        }
    }

    // Installs a cache if none exists; returns the previously installed cache, or null if a new one was installed
    public static IdentityHashMap<Object, Integer> installCache()
    {
        IdentityHashMap<Object, Integer> threadCache = SIZE_CACHE.get();      // get and check existing cache
        if (threadCache == null)
        {
            SIZE_CACHE.set(new IdentityHashMap<Object, Integer>());
        }
        return threadCache;
    }
}
