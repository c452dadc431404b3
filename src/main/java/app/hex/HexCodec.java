/*
 * Encodes bytes as hexadecimal ASCII via the table of a shared HexEncoder, writing up to 72 output
 * bytes per 36-byte chunk into a stream. Any failure is rethrown as a HexException.
 */
package app.hex;

import codec.HexEncoder;

import java.io.ByteArrayOutputStream;

public abstract class HexCodec {
    public static final HexEncoder encoder = new HexEncoder(2);

    public static byte[] encode(int length, byte[] data) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            HexEncoder encoder = HexCodec.encoder;
            // A negative length yields an empty array instead of an error.
            if (!(length < 0)) {
                byte[] buffer = new byte[72];
                int index = 0;
                // encode in chunks of 36 input bytes (72 hex characters)
                while (length > 0) {
                    int chunk = Math.min(36, length);
                    int end = index + chunk;
                    int outIndex = 0;
                    for (; index < end; index++) {
                        byte value = data[index];
                        int next = outIndex + 1;
                        byte[] table = (byte[]) encoder.table;
                        // High nibble first: byte 0xAB emits table[10] and then table[11].
                        buffer[outIndex] = table[(value & 255) >>> 4];
                        outIndex += 2;
                        buffer[next] = table[value & 15];
                    }
                    stream.write(buffer, 0, outIndex);
                    length -= chunk;
                    index = end;
                }
            }
        } catch (Exception e) {
            // A length beyond data.length throws inside the loop and surfaces here wrapped, with
            // the original exception as cause.
            HexException hexException = new HexException("exception encoding Hex string: " + e.getMessage(), 1);
            hexException.cause = e;
            throw hexException;
        }
        return stream.toByteArray();
    }
}
