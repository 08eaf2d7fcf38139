package com.qualavan.share.proto;

/**
 * The protobuf wire types; {@code value} is the low three bits of a field's key.
 */
public enum FieldEncoding {
    VARINT(0), FIXED64(1), LENGTH_DELIMITED(2), FIXED32(5);

    public final int value;

    FieldEncoding(int value) {
        this.value = value;
    }

    /**
     * The adapter that reads and writes a field of this encoding without knowing its type, as
     * unknown fields are kept: varint and fixed64 as Long, fixed32 as Integer, length-delimited as
     * ByteString.
     */
    public Adapter rawAdapter() {
        return new Adapter.Raw(this);
    }
}
