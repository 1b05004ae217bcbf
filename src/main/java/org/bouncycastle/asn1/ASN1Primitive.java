/*
 * Abstract base with two package-private hooks for length caching: the byte count of the encoding
 * and the key that length is stored under.
 */
package org.bouncycastle.asn1;

import java.io.IOException;

/**
 * Base of the ASN.1 primitives whose encoded length {@link ASN1LengthCache} can cache.
 */
public abstract class ASN1Primitive
{
    /**
     * @return the length of this primitive's encoding, in bytes
     */
    abstract int encodedLength()
        throws IOException;

    /**
     * @return the key this primitive's length is cached under: the primitive itself, unless a
     * subclass gives another key, or null for a length that must not be cached
     */
    Object getSizeCacheKey()
    {
        // By default the key is the instance itself.
        return this;
    }
}
