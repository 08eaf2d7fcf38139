/*
 * Converts values to and from protobuf wire bytes, with one Adapter per value type. Callers
 * writing a field use encodedSizeWithTag and encodeWithTag. Both skip absent values and take the
 * length prefix from encodedSize, so a subclass's encodedSize must equal what its encode writes.
 * Int32 handles int32 fields with or without zero elision. Raw handles fields by wire encoding
 * alone, as unknown fields need.
 */
package com.qualavan.share.proto;

import com.lanmelor.ProtoReader;
import com.qualavan.share.proto.buffer.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Reads and writes one type in the protobuf wire format. encode writes the value alone;
 * encodeWithTag adds the field's key and, for length-delimited values, the length prefix.
 */
public abstract class Adapter {

    /** A plain int32: 0 is its default and is not written. */
    public static final Adapter INT32 = new Int32(true);

    /** An optional int32: any set value is written, 0 included. */
    public static final Adapter INT32_OPTIONAL = new Int32(false);

    /**
     * Picks the wire type written into each key and whether a length prefix is added.
     */
    final FieldEncoding fieldEncoding;
    /**
     * Element type used when arrays must be created, as by AndroidMessage's creator.
     */
    final Class<?> javaType;

    public Adapter(FieldEncoding fieldEncoding, Class<?> javaType) {
        this.fieldEncoding = fieldEncoding;
        this.javaType = javaType;
    }

    public abstract int encodedSize(Object value);

    public abstract void encode(ProtoWriter writer, Object value) throws IOException;

    public abstract Object decode(ProtoReader reader) throws IOException;

    /** True for a value that leaves its field out; null always does. */
    boolean isAbsent(Object value) {
        return value == null;
    }

    public int encodedSizeWithTag(int tag, Object value) {
        if (isAbsent(value)) return 0;
        int size = encodedSize(value);
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) size += varintSize(size);
        // The key is the tag shifted left three; the wire type in its low bits never changes its
        // size. Example: tag 1 with a 3-byte length-delimited payload gives 1 + 1 + 3 = 5 bytes.
        return varintSize((long) tag << 3) + size;
    }

    public void encodeWithTag(ProtoWriter writer, int tag, Object value) throws IOException {
        if (isAbsent(value)) return;
        // Example: tag 2, LENGTH_DELIMITED, gives a key of 2<<3|2 = 18.
        writer.writeVarint64((long) tag << 3 | fieldEncoding.value);
        // The prefix is the payload size, so encode must write exactly encodedSize bytes.
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) writer.writeVarint64(encodedSize(value));
        encode(writer, value);
    }

    public final byte[] encode(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Writes the value without a key, as a standalone message body.
            encode(new ProtoWriter(out), value);
        } catch (IOException e) {
            throw new UncheckedIOException(e); // a byte array stream does not fail
        }
        return out.toByteArray();
    }

    public final Object decode(byte[] bytes) throws IOException {
        return decode(new ProtoReader(bytes));
    }

    static int varintSize(long value) {
        // Counts 7-bit groups: 300 needs 2 bytes and 0 still needs 1; a negative value keeps its
        // high bits set and needs 10.
        int size = 1;
        while ((value >>>= 7) != 0) size++;
        return size;
    }

    private static final class Int32 extends Adapter {
        private final boolean zeroAbsent;

        Int32(boolean zeroAbsent) {
            super(FieldEncoding.VARINT, Integer.class);
            this.zeroAbsent = zeroAbsent;
        }

        @Override
        boolean isAbsent(Object value) {
            // With zero elision, 0 is treated like null and its field is left out.
            return value == null || (zeroAbsent && (Integer) value == 0);
        }

        @Override
        public int encodedSize(Object value) {
            return varintSize((Integer) value); // a negative int32 takes ten bytes, as in protobuf
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            // The int widens to long with sign extension, so -1 is written as ten bytes, matching
            // encodedSize.
            writer.writeVarint64((Integer) value);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            // readVarint32 keeps the low 32 bits, so a ten-byte negative varint reads back as the
            // original int.
            return reader.readVarint32();
        }
    }

    static final class Raw extends Adapter {
        Raw(FieldEncoding fieldEncoding) {
            super(fieldEncoding, Object.class);
        }

        @Override
        public int encodedSize(Object value) {
            // Value types by encoding: VARINT and FIXED64 take Long, FIXED32 takes Integer,
            // LENGTH_DELIMITED takes ByteString; any other type throws ClassCastException.
            switch (fieldEncoding) {
                case VARINT: return varintSize((Long) value);
                case FIXED32: return 4;
                case FIXED64: return 8;
                default: return ((ByteString) value).size();
            }
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            switch (fieldEncoding) {
                case VARINT: writer.writeVarint64((Long) value); break;
                case FIXED32: writer.writeFixed32((Integer) value); break;
                case FIXED64: writer.writeFixed64((Long) value); break;
                default: writer.writeBytes((ByteString) value);
            }
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            switch (fieldEncoding) {
                case VARINT: return reader.readVarint64();
                case FIXED32: return reader.readFixed32();
                case FIXED64: return reader.readFixed64();
                default: return reader.readBytes();
            }
        }
    }
}
