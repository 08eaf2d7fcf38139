/*
 * Writes varints, little-endian fixed-width ints and raw bytes to the stream; it adds no keys or
 * lengths, which Adapter writes itself.
 */
package com.qualavan.share.proto;

import com.qualavan.share.proto.buffer.ByteString;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the protobuf wire format to a stream.
 */
public final class ProtoWriter {

    private final OutputStream out;

    public ProtoWriter(OutputStream out) {
        this.out = out;
    }

    public void writeVarint64(long value) throws IOException {
        // Emits 7 bits per byte, low bits first, with the high bit marking that more follow: 300
        // becomes 0xAC 0x02. The unsigned shift makes a negative value end after ten bytes.
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    public void writeFixed32(int value) throws IOException {
        writeLittleEndian(value, 4);
    }

    public void writeFixed64(long value) throws IOException {
        writeLittleEndian(value, 8);
    }

    public void writeBytes(ByteString bytes) throws IOException {
        out.write(bytes.toByteArray());
    }

    private void writeLittleEndian(long value, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            // OutputStream.write keeps only the low 8 bits, so each step emits one byte, least
            // significant first.
            out.write((int) (value >>> (8 * i)));
        }
    }
}
