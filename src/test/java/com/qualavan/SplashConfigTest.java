/*
 * Round-trips SplashConfig through its protobuf-style ADAPTER, its Parcelable CREATOR and
 * toString. The tests use a fixed byte array that holds the two known fields followed by unknown
 * ones. They check that encodedSize matches encode, that unknown fields are kept and re-encoded
 * byte for byte, that truncated input raises IOException, and that equality takes unknown fields
 * into account.
 */
package com.qualavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.qualavan.base.models.config.SplashConfig;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {

    // Tags 1 and 2 (cacheTop=3, ad_load_timeout=0), then unknown tags 3 varint 150, 4 fixed64,
    // 5 length-delimited "hi", 6 fixed32.
    private static final byte[] WITH_UNKNOWN = bytes(0x08, 3, 0x10, 0,
            0x18, 0x96, 0x01, 0x21, 1, 2, 3, 4, 5, 6, 7, 0x80, 0x2A, 2, 'h', 'i', 0x35, 9, 8, 7, 0xFF);

    /**
     * Narrows each int to a byte, so entries above 127 can be written as plain hex literals.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) result[i] = (byte) values[i];
        return result;
    }

    @Test
    public void encodesAndDecodesBack() throws IOException {
        // A negative ad load timeout must come back equal after encoding and decoding. encodedSize
        // must predict the exact encoded length.
        SplashConfig config = new SplashConfig.Builder().setCacheTop(3).setAdLoadTimeout(-1).build();
        byte[] encoded = SplashConfig.ADAPTER.encode(config);
        assertEquals(encoded.length, SplashConfig.ADAPTER.encodedSize(config));
        SplashConfig decoded = (SplashConfig) SplashConfig.ADAPTER.decode(encoded);
        assertEquals(config, decoded);
        assertEquals(config.hashCode(), decoded.hashCode());
        // cacheTop 0 is left out, an optional 0 is written; missing tags decode as 0.
        assertArrayEquals(bytes(0x10, 0), SplashConfig.ADAPTER.encode(new SplashConfig(0, 0)));
        assertEquals(new SplashConfig(0, 0), SplashConfig.ADAPTER.decode(new byte[0]));
    }

    @Test
    public void unknownFieldsSurviveDecodeAndReencode() throws IOException {
        SplashConfig decoded = (SplashConfig) SplashConfig.ADAPTER.decode(WITH_UNKNOWN);
        assertEquals(Integer.valueOf(3), decoded.cacheTop);
        // The unknown-field buffer holds every byte except the four taken by tags 1 and 2.
        assertEquals(WITH_UNKNOWN.length - 4, decoded.unknownFields().size());
        // Re-encoding writes the known fields and then the stored unknown bytes, reproducing the
        // input exactly.
        assertArrayEquals(WITH_UNKNOWN, SplashConfig.ADAPTER.encode(decoded));
        assertEquals(WITH_UNKNOWN.length, SplashConfig.ADAPTER.encodedSize(decoded));
        // newBuilder carries the unknown fields over, so the rebuilt copy stays equal.
        assertEquals(decoded, decoded.newBuilder().build());
        // Equality includes unknown fields: a config with the same known values but none of them
        // compares unequal.
        assertNotEquals(new SplashConfig(3, 0), decoded);
    }

    @Test
    public void truncatedInputFails() {
        // Each listed cut length must make decode throw rather than return a partial message.
        for (int cut : new int[] {1, 6, 12, 18, 22}) {
            byte[] truncated = Arrays.copyOf(WITH_UNKNOWN, cut);
            assertThrows(IOException.class, () -> SplashConfig.ADAPTER.decode(truncated));
        }
    }

    @Test
    public void parcelsThroughCreator() throws IOException {
        SplashConfig config = (SplashConfig) SplashConfig.ADAPTER.decode(WITH_UNKNOWN);
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // Rewinds the parcel; without this, reading would start after the data just written.
        parcel.setDataPosition(0);
        assertEquals(config, SplashConfig.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void toStringListsSetFields() {
        // toString lists only the non-null fields, in field order; an all-null config prints empty
        // braces.
        assertEquals("SplashConfig{cacheTop=3}", new SplashConfig(3, null).toString());
        assertEquals("SplashConfig{cacheTop=3, ad_load_timeout=5}", new SplashConfig(3, 5).toString());
        assertEquals("SplashConfig{}", new SplashConfig(null, null).toString());
    }
}
