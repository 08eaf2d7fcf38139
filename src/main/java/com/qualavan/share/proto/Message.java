/*
 * Base for messages: each keeps the Adapter that encodes it and the raw bytes of fields that
 * adapter did not recognise, so those fields survive a decode and re-encode. Its Builder collects
 * such bytes, either copied whole from another message or encoded one field at a time with the
 * field encoding's raw adapter. buildUnknownFields then hands them to the message.
 */
package com.qualavan.share.proto;

import com.qualavan.share.proto.buffer.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A protobuf message: its known fields live in the subclass; fields that its adapter did not
 * recognise are kept as their encoded bytes.
 */
public abstract class Message<M, B> {

    final Adapter adapter;

    private final ByteString unknownFields;

    /** The subclass's cached hash; 0 until computed. */
    protected int hashCode;

    protected Message(Adapter adapter, ByteString unknownFields) {
        this.adapter = adapter;
        this.unknownFields = unknownFields;
    }

    public final ByteString unknownFields() {
        return unknownFields;
    }

    public abstract B newBuilder();

    public abstract static class Builder {

        private final ByteArrayOutputStream unknownFields = new ByteArrayOutputStream();

        public final Builder addUnknownFields(ByteString fields) {
            byte[] bytes = fields.toByteArray();
            unknownFields.write(bytes, 0, bytes.length);
            return this;
        }

        public final Builder addUnknownField(int tag, FieldEncoding fieldEncoding, Object value)
                throws IOException {
            // Writes the key, then the length prefix for length-delimited values, then the value,
            // after anything added before.
            fieldEncoding.rawAdapter().encodeWithTag(new ProtoWriter(unknownFields), tag, value);
            return this;
        }

        public final ByteString buildUnknownFields() {
            // An empty buffer yields the shared ByteString.EMPTY.
            return unknownFields.size() == 0 ? ByteString.EMPTY : ByteString.of(unknownFields.toByteArray());
        }

        public abstract Message<?, ?> build();
    }
}
