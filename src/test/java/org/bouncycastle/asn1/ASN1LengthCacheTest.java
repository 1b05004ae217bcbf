/*
 * Exercises ASN1LengthCache from inside its package, using a primitive that counts calls to
 * encodedLength so a cached length can be told from a recomputed one. The cache is a per-thread
 * IdentityHashMap held in SIZE_CACHE, so keys match by identity rather than equals. It is removed
 * after each test.
 */
package org.bouncycastle.asn1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

import java.util.IdentityHashMap;

/** The thread's length cache, as a library caller uses it. */
public class ASN1LengthCacheTest {

    /** A caller's primitive that counts how often its length is computed. */
    static class CountingPrimitive extends ASN1Primitive {
        final Object key;
        int computations;

        CountingPrimitive(Object key) {
            this.key = key;
        }

        @Override
        int encodedLength() {
            computations++;
            return 42;
        }

        @Override
        Object getSizeCacheKey() {
            return key;
        }
    }

    @After
    public void removeCache() {
        // Without this, a map installed by one test would stay on the JUnit thread, and the test
        // that expects no cache would see it.
        ASN1LengthCache.SIZE_CACHE.remove();
    }

    @Test
    public void installedCacheComputesEachKeyOnce() throws Exception {
        // The first install returns null; the later install below returns the map that is already
        // there.
        assertNull(ASN1LengthCache.installCache());
        CountingPrimitive primitive = new CountingPrimitive(new Object());

        assertEquals(42, ASN1LengthCache.getCachedEncodedLength(primitive));
        assertEquals(42, ASN1LengthCache.getCachedEncodedLength(primitive));
        assertEquals(1, primitive.computations);

        IdentityHashMap<Object, Integer> installed = ASN1LengthCache.SIZE_CACHE.get();
        assertSame(installed, ASN1LengthCache.installCache());
    }

    @Test
    public void withoutInstalledCacheOrKeyEveryCallComputes() throws Exception {
        CountingPrimitive keyed = new CountingPrimitive(new Object());
        ASN1LengthCache.getCachedEncodedLength(keyed);
        ASN1LengthCache.getCachedEncodedLength(keyed);
        assertEquals(2, keyed.computations);
        // The lookups above did not install a cache of their own.
        assertNull(ASN1LengthCache.SIZE_CACHE.get());

        ASN1LengthCache.installCache();
        // Even with a cache installed, a null key means each call recomputes.
        CountingPrimitive unkeyed = new CountingPrimitive(null);
        ASN1LengthCache.getCachedEncodedLength(unkeyed);
        ASN1LengthCache.getCachedEncodedLength(unkeyed);
        assertEquals(2, unkeyed.computations);
    }
}
