/*
 * Makes messages Parcelable by passing them through their adapter. writeToParcel stores the
 * encoded bytes as one byte array, and the creator from newCreator decodes that array with the
 * adapter it was given. A subclass's creator should wrap the same adapter it passes to the
 * constructor, so both sides read one format.
 */
package com.qualavan.share.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualavan.share.proto.buffer.ByteString;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;

/**
 * A message that is Parcelable: it is parcelled as its encoded bytes.
 */
public abstract class AndroidMessage<M, B> extends Message<M, B> implements Parcelable {

    protected AndroidMessage(Adapter adapter, ByteString unknownFields) {
        super(adapter, unknownFields);
    }

    @SuppressWarnings("unchecked")
    public static <E> Parcelable.Creator<E> newCreator(final Adapter adapter) {
        return new Parcelable.Creator<E>() {
            @Override
            public E createFromParcel(Parcel in) {
                try {
                    return (E) adapter.decode(in.createByteArray());
                } catch (IOException e) {
                    // Decode errors become unchecked because createFromParcel cannot throw
                    // IOException.
                    throw new UncheckedIOException(e);
                }
            }

            @Override
            public E[] newArray(int size) {
                // Uses the adapter's javaType, so the array has the message's runtime type and not
                // Object[].
                return (E[]) Array.newInstance(adapter.javaType, size);
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(adapter.encode(this));
    }
}
