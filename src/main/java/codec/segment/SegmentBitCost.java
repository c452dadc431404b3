/*
 * Computes the running bit cost of a chain of QR segments: each node adds its own cost to the
 * total of the node in previous.
 */
package codec.segment;

public final class SegmentBitCost {
    public final int bitLength;

    public final int charLength;
    public final qrcode.Mode mode;
    public final SegmentBitCost previous;
    public final int version;
    public final int dataStart;


    public SegmentBitCost(EncodingContext context, qrcode.Mode mode, int dataStart,
                          int version2, int charLength2, SegmentBitCost previousEdge, qrcode.Version qrCodeVersion2) {
        int bitLength2;
        boolean needsEci = false;
        this.mode = mode;
        this.dataStart = dataStart;
        // version holds a charset index that only byte nodes and the first node set; every other
        // node inherits it from previous.
        if (mode == qrcode.Mode.BYTE || previousEdge == null) {
            this.version = version2;
        } else {
            this.version = previousEdge.version;
        }
        this.charLength = charLength2;
        this.previous = previousEdge;
        if (previousEdge != null) {
            bitLength2 = previousEdge.bitLength;
        } else {
            bitLength2 = 0;
        }
        boolean firstByteEci = mode == qrcode.Mode.BYTE && previousEdge == null && this.version != 0;
        if (previousEdge != null && this.version != previousEdge.version) {
            needsEci = true;
        } else {
            needsEci = firstByteEci;
        }
        // A header of 4 mode bits plus the count bits for qrCodeVersion2 is charged on the first
        // node, on a mode change or on a charset change. A continuing run adds only data bits.
        if (previousEdge == null || mode != previousEdge.mode || needsEci) {
            bitLength2 = bitLength2 + 4 + mode.getCharacterCountBits(qrCodeVersion2);
        }
        // Data bits by mode ordinal: 1 fits one, two or three characters in 4, 7 or 10 bits, and 2
        // fits one or two in 6 or 11. Ordinal 4 costs 8 bits per encoded byte, and 6 costs 13.
        switch (mode.ordinal()) {
            case 1:
                if (charLength2 == 1) {
                    bitLength2 += 4;
                    break;
                } else if (charLength2 == 2) {
                    bitLength2 += 7;
                    break;
                } else {
                    bitLength2 += 10;
                    break;
                }
            case 2:
                if (charLength2 == 1) {
                    bitLength2 += 6;
                    break;
                } else {
                    bitLength2 += 11;
                    break;
                }
            case 3:
            case 5:
            default:
                break;
            case 4:
                eci.EncoderSet encoders = (eci.EncoderSet) context.encoderSet;
                bitLength2 += ((String) context.text).substring(dataStart, dataStart + charLength2).getBytes(
                        encoders.encoders[version2].charset()).length * 8;
                // A charset change costs 12 more bits. For example, a first byte node with charset
                // 1, three one-byte characters and 8 count bits totals 4+8+24+12 = 48.
                if (needsEci) {
                    bitLength2 += 12;
                }
                break;
            case 6:
                bitLength2 += 13;
                break;
        }
        this.bitLength = bitLength2;
    }
}
