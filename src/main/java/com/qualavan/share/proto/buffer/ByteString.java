/*
 * Wraps a byte array that no caller can reach. The of method and toByteArray both copy the array,
 * so equals and hashCode, which compare contents, stay stable for the object's life.
 */
package com.qualavan.share.proto.buffer;

import java.util.Arrays;

/**
 * An immutable run of bytes, compared by content.
 */
public final class ByteString {

    public static final ByteString EMPTY = new ByteString(new byte[0]);

    private final byte[] data;

    /**
     * Keeps the array without copying it, so only callers handing over an array that nothing else
     * holds may use this constructor.
     */
    private ByteString(byte[] data) {
        this.data = data;
    }

    public static ByteString of(byte... data) {
        return new ByteString(data.clone());
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteString && Arrays.equals(data, ((ByteString) other).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
