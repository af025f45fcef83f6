package info.app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Base64;

public class Base642Test {

    @Test
    public void encodeMatchesStandardBase64AndDecodesBack() {
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) i;
        }
        for (int length : new int[]{1, 2, 3, 4, 5, 256}) {
            byte[] data = java.util.Arrays.copyOf(all, length);
            String encoded = Base642.encode(data);
            assertEquals(Base64.getEncoder().encodeToString(data), encoded);
            assertArrayEquals(data, Base642.decode(encoded));
        }
        assertArrayEquals("hi".getBytes(), Base642.decode("aG\nk="));
        assertNull(Base642.encode(null));
        assertEquals("", Base642.encode(new byte[0]));
        assertNull(Base642.decode(null));
        assertEquals(0, Base642.decode("").length);
    }
}
