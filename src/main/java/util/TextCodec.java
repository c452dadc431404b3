package util;

/**
 * Where the app's encoded string literals would be decoded. The encoded values are not part of
 * this source, so nothing is decoded: a literal is returned as it was given.
 */
public final class TextCodec {
    private TextCodec() {
    }

    public static String decode(String literal) {
        return literal;
    }
}
