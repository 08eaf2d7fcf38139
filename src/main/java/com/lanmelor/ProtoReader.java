package com.lanmelor;

import com.qualavan.share.proto.FieldEncoding;
import com.qualavan.share.proto.buffer.ByteString;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.Arrays;

/**
 * Reads the protobuf wire format from a byte array. Input that ends inside a field fails with an
 * EOFException.
 */
public final class ProtoReader {

    private final byte[] data;
    private int pos;
    /** End of the message being read. */
    private int limit;
    /** Wire type of the field whose tag was read last; -1 before the first tag. */
    private int wireType = -1;

    public ProtoReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    /**
     * Starts a message and returns the token that endMessage takes. The top-level message runs to
     * the end of the input; a message nested in a length-delimited field ends at its length prefix.
     */
    public long beginMessage() throws IOException {
        long token = limit;
        if (wireType == FieldEncoding.LENGTH_DELIMITED.value) {
            int length = readVarint32();
            require(length);
            limit = pos + length;
        }
        wireType = -1;
        return token;
    }

    public void endMessage(long token) {
        limit = (int) token;
    }

    /** The next field's tag, or -1 at the end of the message. */
    public int nextTag() throws IOException {
        if (pos == limit) return -1;
        int key = readVarint32();
        wireType = key & 7;
        return key >>> 3;
    }

    public FieldEncoding peekFieldEncoding() throws IOException {
        for (FieldEncoding encoding : FieldEncoding.values()) {
            if (encoding.value == wireType) return encoding;
        }
        throw new ProtocolException("Unexpected wire type " + wireType);
    }

    public int readVarint32() throws IOException {
        return (int) readVarint64();
    }

    public long readVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            require(1);
            byte b = data[pos++];
            result |= (long) (b & 0x7F) << shift;
            if (b >= 0) return result;
        }
        throw new ProtocolException("Malformed varint");
    }

    public int readFixed32() throws IOException {
        return (int) readLittleEndian(4);
    }

    public long readFixed64() throws IOException {
        return readLittleEndian(8);
    }

    public ByteString readBytes() throws IOException {
        int length = readVarint32();
        require(length);
        pos += length;
        return ByteString.of(Arrays.copyOfRange(data, pos - length, pos));
    }

    private long readLittleEndian(int count) throws IOException {
        require(count);
        long result = 0;
        for (int i = 0; i < count; i++) {
            result |= (data[pos++] & 0xFFL) << (8 * i);
        }
        return result;
    }

    private void require(int count) throws EOFException {
        if (count < 0 || limit - pos < count) throw new EOFException();
    }
}
