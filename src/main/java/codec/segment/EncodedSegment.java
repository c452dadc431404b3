/*
 * Describes one run of an input string encoded in a single QR mode. The run is located by start
 * index and character length in the text held by the context in encoded's tertiary value.
 */
package codec.segment;

public final class EncodedSegment {


    public final R.TaskHandler encoded;
    public final qrcode.Mode mode;
    public final int dataStart;
    public final int eciIndex;
    public final int length;

    public EncodedSegment(R.TaskHandler encoded, qrcode.Mode mode, int dataStart, int eciIndex, int length) {
        this.encoded = encoded;
        this.mode = mode;
        this.dataStart = dataStart;
        this.eciIndex = eciIndex;
        this.length = length;
    }

    /**
     * For byte mode the length is recomputed as the byte count of the run in the charset at
     * eciIndex. For example, two characters of three UTF-8 bytes each give 6. Other modes return
     * the character count.
     */
    public final int byteLength() {
        if (this.mode == qrcode.Mode.BYTE) {
            EncodingContext context = (EncodingContext) this.encoded.tertiary;
            eci.EncoderSet encoders = (eci.EncoderSet) context.encoderSet;
            return ((String) context.text).substring(this.dataStart,
                    this.length + this.dataStart).getBytes(encoders.encoders[this.eciIndex].charset()).length;
        }
        return this.length;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.mode);
        sb.append('(');
        // ECI segments print their charset name. Other segments print their text with any
        // character outside space to tilde shown as a dot, so a tab becomes '.'.
        if (this.mode == qrcode.Mode.ECI) {
            sb.append(((eci.EncoderSet) ((EncodingContext) this.encoded.tertiary).encoderSet).encoders[this.eciIndex].charset().displayName());
        } else {
            String substring = ((String) ((EncodingContext) this.encoded.tertiary).text).substring(this.dataStart,
                    this.dataStart + this.length);
            StringBuilder sb2 = new StringBuilder();
            for (int i = 0; i < substring.length(); i++) {
                if (substring.charAt(i) < ' ' || substring.charAt(i) > '~') {
                    sb2.append('.');
                } else {
                    sb2.append(substring.charAt(i));
                }
            }
            sb.append(sb2.toString());
        }
        sb.append(')');
        return sb.toString();
    }
}
