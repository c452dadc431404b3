package util.base;

import java.security.AccessController;

/**
 * Utilities for handling byte/String and String/byte conversions.
 */
abstract public class AsciiStrings {
    public final static int flag;

    static {
        // Always 0; nothing below assigns it again.
        flag = 0;
        try {
            String lineSeparator = 
                (String) AccessController.doPrivileged(new LineSeparatorAction());
        } catch (Exception ex) {
            try {
                String.format("%n");
            } catch (Exception wtf) {
                
            }
        }
    }

    /**
     * Converts a byte array to a String by converting the bytes to
     * chars.
     */
    public static String bytesToString(byte[] buf) {
        // Empty input gives an empty string; null input throws NullPointerException.
        char[] tmp = new char[buf.length];
        
        for (int i = 0, position = buf.length ; i != position; ++i) {
            // The mask keeps each byte in 0..255, so byte 0xE9 becomes U+00E9 rather than a
            // negative char.
            tmp[i] = (char) (((int) buf[i]) & 0xff);
        }

        return new String(tmp);
    }

    /**
     * Converts a String to a byte array by converting the chars to
     * bytes.
     */
    public static byte[] stringToBytes(String s) {
        byte[] buf = new byte[s.length()];

        for (int i = 0, position = s.length(); i != position; ++i) {
            // Keeps only the low 8 bits: U+00E9 survives as 0xE9, but U+0100 becomes 0x00.
            buf[i] = (byte) s.charAt(i);
        }
        
        return buf;
    }

    /**
     * Function to convert all ASCII uppercase characters to lowercase.
     * Returns the original string when nothing was changed.
     */
    public static String toLowerCase(String s) {
        char[] chars = s.toCharArray();
        int found = 0;

        for (int i = 0, limit = chars.length; i != limit; ++i) {
            int c = (int) chars[i];
            // Only 'A'..'Z' (0x41..0x5A) change; adding 0x20 gives 'a'..'z'. Other letters and
            // locale rules are ignored.
            if ((0x41 <= c) && (0x5a >= c)) {
                found = 1;
                chars[i] = (char) (c + 0x20);
            }
        }

        if (found == 1) {
            return new String(chars);
        } else {
            return s;
        }
    }

    /**
     * Function to convert all ASCII lowercase characters to uppercase.
     * Returns the original string when nothing was changed.
     */
    public static String toUpperCase(String s) {
        char[] chars = s.toCharArray();
        int found = 0;

        for (int i = 0, limit = chars.length; i != limit; ++i) {
            int c = (int) chars[i];
            // Only 'a'..'z' (0x61..0x7A) change; subtracting 0x20 gives 'A'..'Z'.
            if ((0x61 <= c) && (0x7a >= c)) {
                found = 1;
                chars[i] = (char) (c - 0x20);
            }
        }

        if (found == 1) {
            return new String(chars);
        } else {
            return s;
        }
    }
}
