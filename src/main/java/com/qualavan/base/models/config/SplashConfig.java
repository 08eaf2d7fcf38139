/*
 * Immutable message holding two optional integer settings for splash ads, a cache count and an ad
 * load timeout, plus any unrecognised fields so they survive a decode and re-encode. Builder
 * collects values, starting each field at 0, and build() creates the message. ProtoAdapter decodes
 * tag 1 and tag 2 into a Builder and keeps every other tag as an unknown field. On encoding it
 * writes the known fields first and then the saved unknown bytes. equals and hashCode both take
 * the unknown fields into account, and the hash is cached after its first computation.
 */
package com.qualavan.base.models.config;

import android.os.Parcelable;

import com.lanmelor.ProtoReader;
import com.qualavan.ObjectUtils;
import com.qualavan.share.proto.AndroidMessage;
import com.qualavan.share.proto.Adapter;
import com.qualavan.share.proto.FieldEncoding;
import com.qualavan.share.proto.Message;
import com.qualavan.share.proto.ProtoWriter;
import com.qualavan.share.proto.buffer.ByteString;

import java.io.IOException;

/**
 * 开屏广告配置信息
 */
public final class SplashConfig extends AndroidMessage<SplashConfig, SplashConfig.Builder> {

    /**
     * Declared before CREATOR because static fields are initialised in textual order, so CREATOR
     * receives a non-null adapter; the constructors also pass this adapter to the superclass.
     */
    public static final Adapter ADAPTER = new ProtoAdapter();

    public static final Parcelable.Creator<SplashConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * 缓存数量
     */
    public static final Integer DEFAULT_CACHETOP = 0;

    /**
     *  获取开屏广告时长
     */
    public static final Integer DEFAULT_AD_LOAD_TIMEOUT = DEFAULT_CACHETOP;

    private static final long serialVersionUID = 0L;

    /**
     * 缓存数量
     */
    public final Integer cacheTop;

    /**
     * 获取开屏广告时长
     */
    public final Integer ad_load_timeout;

    public SplashConfig(Integer cacheTop, Integer ad_load_timeout) {
        this(cacheTop, ad_load_timeout, ByteString.EMPTY);
    }

    /**
     * Keeps the given unknown fields; the two-argument constructor passes an empty ByteString
     * instead.
     */
    public SplashConfig(Integer cacheTop, Integer ad_load_timeout, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cacheTop = cacheTop;
        this.ad_load_timeout = ad_load_timeout;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown fields, so calling build() on an unchanged builder
        // yields a message equal to this one.
        Builder builder = new Builder();
        builder.cacheTop = cacheTop;
        builder.adLoadTimeout = ad_load_timeout;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SplashConfig)) return false;
        SplashConfig o = (SplashConfig) other;
        // Unknown fields are part of equality, so two messages with the same known values but
        // different extra tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && ObjectUtils.equal(cacheTop, o.cacheTop)
                && ObjectUtils.equal(ad_load_timeout, o.ad_load_timeout);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed; a hash that really is 0 is therefore
        // recomputed on each call. The cache stays valid because all fields are final.
        int result = hashCode;
        if (result != 0) return result;
        result = unknownFields().hashCode();
        // For example, an unknown-field hash h, cacheTop 3 and a null timeout give (h*37+3)*37+0.
        result = result * 37 + (cacheTop != null ? cacheTop.hashCode() : 0);
        result = result * 37 + (ad_load_timeout != null ? ad_load_timeout.hashCode() : 0);
        hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (cacheTop != null) builder.append(", cacheTop=").append(cacheTop);
        if (ad_load_timeout != null) builder.append(", ad_load_timeout=").append(ad_load_timeout);
        // Replaces the leading ", " with the class prefix, so cacheTop=5 alone gives
        // "SplashConfig{cacheTop=5}". With both fields null the buffer is empty, and the result is
        // "SplashConfig{}".
        return builder.replace(0, 2, "SplashConfig{").append('}').toString();
    }

    public static final class Builder extends Message.Builder {

        public Integer cacheTop;

        public Integer adLoadTimeout;

        /**
         * Because decode starts from these defaults, a message without tag 1 or tag 2 decodes with
         * 0 in that field rather than null.
         */
        public Builder() {
            cacheTop = DEFAULT_CACHETOP;
            adLoadTimeout = DEFAULT_AD_LOAD_TIMEOUT;
        }

        /**
         * 缓存数量
         */
        public Builder setCacheTop(Integer cache_top) {
            this.cacheTop = cache_top;
            return this;
        }

        public Builder setAdLoadTimeout(Integer ad_load_timeout) {
            this.adLoadTimeout = ad_load_timeout;
            return this;
        }

        @Override
        public SplashConfig build() {
            return new SplashConfig(cacheTop, adLoadTimeout, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter extends Adapter {
        public ProtoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SplashConfig.class);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSizeMessage((SplashConfig) value);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeMessage(writer, (SplashConfig) value);
        }

        @Override
        public SplashConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads fields until nextTag returns -1 at the end of the message. If a tag repeats,
            // the later value overwrites the earlier one through the setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setCacheTop((Integer) INT32.decode(reader)); break;
                    case 2: builder.setAdLoadTimeout((Integer) INT32_OPTIONAL.decode(reader)); break;
                    default:
                        // An unrecognised tag is read raw according to its wire encoding and
                        // stored on the builder, so re-encoding writes it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Must be paired with the token from beginMessage above.
            reader.endMessage(token);
            return builder.build();
        }

        public void encodeMessage(ProtoWriter writer, SplashConfig splashConfig) throws IOException {
            INT32.encodeWithTag(writer, 1, splashConfig.cacheTop);
            INT32_OPTIONAL.encodeWithTag(writer, 2, splashConfig.ad_load_timeout);
            writer.writeBytes(splashConfig.unknownFields());
        }

        /**
         * The sum must match exactly what encodeMessage writes, with the same tags, adapters and
         * unknown bytes; change both together.
         */
        public int encodedSizeMessage(SplashConfig splashConfig) {
            return INT32.encodedSizeWithTag(1, splashConfig.cacheTop) +
                    INT32_OPTIONAL.encodedSizeWithTag(2, splashConfig.ad_load_timeout) +
                    splashConfig.unknownFields().size();
        }
    }
}
