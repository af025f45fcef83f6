/*
 * Encodes a byte array as standard Base64 text with '=' padding, three input bytes to four output
 * characters. The static block fills the 64-entry encode table once at class load, and encode
 * reads it to map each 6-bit value to its character.
 */
package info.app.common;

public final class Base64Encoder {
    private static final char[] encodeTable;

    private static final byte[] decodeTable;

    static {
        decodeTable = new byte[128];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        int i = 90;
        while (i >= 65) {
            decodeTable['A' + (i - 65)] = (byte) (0 + (i - 65));
            i--;
        }
        i = 122;
        while (i >= 97) {
            decodeTable['a' + (i - 97)] = (byte) (26 + (i - 97));
            i--;
        }
        i = 57;
        while (i >= 48) {
            decodeTable['0' + (i - 48)] = (byte) (52 + (i - 48));
            i--;
        }
        decodeTable['+'] = (byte) (42 + 20);
        decodeTable['/'] = (byte) (42 + 21);
        // Index 0 to 25 maps to 'A' to 'Z', 26 to 51 to 'a' to 'z', 52 to 61 to the digits, 62 to
        // '+' and 63 to '/'.
        encodeTable = new char[64];
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (i = 0; i <= 25; i++) {
            encodeTable[26 + i] = (char) ('a' + i);
        }
        for (i = 0; i <= 9; i++) {
            encodeTable[52 + i] = (char) ('0' + i);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * A null array returns null and an empty one returns "", so callers must handle both results.
     */
    public static String encode(byte[] octetString) {
        if(octetString == null)
            return null;
        int bitCount = octetString.length * 8;
        if (bitCount == 0) {
            return "";
        }
        // Five bytes give 40 bits, so groups is 1 and remainderBits is 16; out then holds 8
        // characters, and the last of them is one '='.
        int remainderBits = bitCount % 24;
        int groups = bitCount / 24;
        // 3 bytes in 4 chars
        char[] out = new char[(remainderBits != 0 ? groups + 1 : groups) * 4];
        int ip = 0;
        int op = 0;
        for (int g = 0; g < groups; g++) {
            // The & 0xff turns the signed byte into a value from 0 to 255, so the shifts below
            // never bring in sign bits.
            int i0 = octetString[ip++] & 0xff;
            int i1 = octetString[ip++] & 0xff;
            int i2 = octetString[ip++] & 0xff;
            out[op++] = encodeTable[i0 >> 2];
            out[op++] = encodeTable[((i0 & 3) << 4) | (i1 >> 4)];
            out[op++] = encodeTable[((i1 & 15) << 2) | (i2 >> 6)];
            out[op++] = encodeTable[i2 & 63];
        }
        // A single leftover byte yields two characters, the second padded with four zero bits,
        // followed by two '='.
        if (remainderBits == 8) {
            int i0 = octetString[ip] & 0xff;
            out[op++] = encodeTable[i0 >> 2];
            out[op++] = encodeTable[(i0 & 3) << 4];
            out[op++] = '=';
            out[op] = '=';
        } else if (remainderBits == 16) {
            int i0 = octetString[ip++] & 0xff;
            int i1 = octetString[ip] & 0xff;
            out[op++] = encodeTable[i0 >> 2];
            out[op++] = encodeTable[((i0 & 3) << 4) | (i1 >> 4)];
            out[op++] = encodeTable[(i1 & 15) << 2];
            out[op] = '=';
        }
        return new String(out);
    }

}
