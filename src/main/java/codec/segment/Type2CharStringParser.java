/*
 * One class serves several unrelated jobs, picked by the constructor's type, and data changes
 * meaning with it. The default type of the three-argument constructor is a byte matrix used
 * through getBit, setBit and toString. Type 3 of the one-argument constructor holds a 256-entry
 * RC4-style permutation that initKeyStream sets up and writeEncrypted then steps through.
 * parseCharString replaces data with a list and decodes a Type 2 charstring into numbers and
 * commands, inlining subroutine calls and counting stem hints in cursor and counter.
 */
package codec.segment;

import charstrings.CharStringCommand;
import charstrings.CommandKey;
import charstrings.HttpResponse;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Type2CharStringParser {
    public final int type;
    public int cursor;
    public int counter;
    public Object data;


    @Override
    public String toString() {
        switch (this.type) {
            case 0:
                // Only type 0 prints: each cell shows ' 0', ' 1', or two spaces for any other
                // value, with one row per line.
                StringBuilder sb = new StringBuilder(this.cursor * 2 * this.counter + 2);
                for (int i = 0; i < this.counter; i++) {
                    byte[] bArr = ((byte[][]) this.data)[i];
                    for (int i2 = 0; i2 < this.cursor; i2++) {
                        byte b = bArr[i2];
                        if (b != 0) {
                            if (b != 1) {
                                sb.append("  ");
                            } else {
                                sb.append(" 1");
                            }
                        } else {
                            sb.append(" 0");
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }


    /**
     * Type 1 keeps no data and sets counter to size2 mod 8, with 0 read as 8, so 20 gives 4 and 16
     * gives 8. Any other type allocates size2 rows of size bytes, with the width in cursor and the
     * height in counter.
     */
    public Type2CharStringParser(int size, int size2, int tags) {
        this.type = tags;
        switch (tags) {
            case 1:
                this.data = null;
                this.cursor = size;
                int i = size2 & 7;
                this.counter = i == 0 ? 8 : i;
                break;
            default:
                this.data = new byte[size2][size];
                this.cursor = size;
                this.counter = size2;
                break;
        }
    }

    /**
     * Type 2 allocates nothing, type 3 allocates the 256-entry int table that initKeyStream needs,
     * and any other type allocates 256 parser slots.
     */
    public Type2CharStringParser(int tags) {
        this.type = tags;
        switch (tags) {
            case 2:
                return;
            case 3:
                this.data = new int[256];
                return;
            default:
                this.data = new Type2CharStringParser[256];
                this.cursor = 0;
                this.counter = 0;
                return;
        }
    }


    /**
     * Decodes a number whose first byte i is already read. Byte 28 reads a signed 16-bit value,
     * and 32 to 246 map to -107 through 107. Bytes 247 to 254 take one more byte, so 247,0 gives
     * 108 and 251,0 gives -108.
     */
    public static Number readNumber(int i, HttpResponse input) throws EOFException {
        if (i == 28) {
            return (int) ((short) input.readUnsignedShort());
        }
        if (i >= 32 && i <= 246) {
            return i - 139;
        }
        if (i >= 247 && i <= 250) {
            int b1 = input.readUnsignedByte();
            return ((i - 247) * 256) + b1 + 108;
        }
        if (i >= 251 && i <= 254) {
            int b1 = input.readUnsignedByte();
            return (-(i - 251) * 256) - b1 - 108;
        }
        // The signed high half is added to the low half over 65536, so halves 0xFFFF and 0x8000
        // give -0.5.
        if (i == 255) {
            // 16.16 fixed point number
            return (((short) input.readUnsignedShort()) + (input.readUnsignedShort() / 65536.0));
        }
        throw new IllegalArgumentException();
    }

    /**
     * position is the column and pixel the row, the reverse of the array's index order; setBit
     * uses the same order.
     */
    public byte getBit(int position, int pixel) {
        return ((byte[][]) this.data)[pixel][position];
    }

    /**
     * With init true, the hint counts reset and a fresh list starts. Subroutine calls recurse with
     * false, so their output appends to the same list.
     */
    public List parseCharString(byte[] bytes, byte[][] globalSubrs, byte[][] localSubrs, boolean init) throws EOFException {
        if (init) {
            this.cursor = 0;
            this.counter = 0;
            this.data = new ArrayList();
        }
        HttpResponse input = new HttpResponse(bytes);
        boolean hasGlobal = true;
        // Calls are inlined only when the matching table is non-empty; otherwise bytes 10 and 29
        // stay as plain commands.
        boolean hasLocal = localSubrs != null && localSubrs.length > 0;
        if (globalSubrs == null || globalSubrs.length <= 0) {
            hasGlobal = false;
        }
        while (input.position < input.bytes.length) {
            int f = input.readUnsignedByte();
            Object operand;
            if (f == 10 && hasLocal) {
                ArrayList arrayList = (ArrayList) this.data;
                operand = arrayList.remove(arrayList.size() - 1);
                int intValue = ((Integer) operand).intValue();
                int length = localSubrs.length;
                // The call's operand, taken as the last list entry, is removed and biased by 107,
                // 1131 or 32768 according to table size, so -107 in a 100-entry table selects
                // entry 0. An index past the table end is skipped, and the operand stays consumed.
                int subrIndex = intValue + (length < 1240 ? 107 : length < 33900 ? 1131 : 32768);
                if (subrIndex < localSubrs.length) {
                    parseCharString(localSubrs[subrIndex], globalSubrs, localSubrs, false);
                    Object h = androidx.compose.ui.focus.a_2.h((ArrayList) this.data, 1);
                    // A trailing return command with key 11, left by the inlined subroutine, is
                    // dropped from the flattened list.
                    if ((h instanceof CharStringCommand) && ((CharStringCommand) h).key.value[0] == 11) {
                        ArrayList arrayList2 = (ArrayList) this.data;
                        arrayList2.remove(arrayList2.size() - 1);
                    }
                }
                continue;
            } else if (f != 29 || !hasGlobal) {
                // Bytes 0 to 27 and 29 to 31 are operators, while 28 and 32 to 255 start numbers.
                if (f >= 0 && f <= 27) {
                    operand = readOperator(f, input);
                } else if (f == 28) {
                    operand = readNumber(f, input);
                } else if (f < 29 || f > 31) {
                    if (f < 32 || f > 255) {
                        throw new IllegalArgumentException();
                    }
                    operand = readNumber(f, input);
                } else {
                    operand = readOperator(f, input);
                }
            } else {
                ArrayList arrayList3 = (ArrayList) this.data;
                operand = arrayList3.remove(arrayList3.size() - 1);
                int intValue2 = ((Integer) operand).intValue();
                int length2 = globalSubrs.length;
                int subrIndex = intValue2 + (length2 < 1240 ? 107 : length2 < 33900 ? 1131 : 32768);
                if (subrIndex < globalSubrs.length) {
                    parseCharString(globalSubrs[subrIndex], globalSubrs, localSubrs, false);
                    Object h2 = androidx.compose.ui.focus.a_2.h((ArrayList) this.data, 1);
                    if ((h2 instanceof CharStringCommand) && ((CharStringCommand) h2).key.value[0] == 11) {
                        ArrayList arrayList4 = (ArrayList) this.data;
                        arrayList4.remove(arrayList4.size() - 1);
                    }
                }
                continue;
            }
            ((ArrayList) this.data).add(operand);
        }
        return (ArrayList) this.data;
    }


    /**
     * Collects the numbers after the last non-number, keeping their order, so [cmd, 10, 20, 30]
     * gives [10, 20, 30].
     */
    public ArrayList trailingNumbers() {
        ArrayList arrayList = new ArrayList();
        for (int size = ((ArrayList) this.data).size() - 1; size > -1; size--) {
            Object obj = ((ArrayList) this.data).get(size);
            if (!(obj instanceof Number)) {
                break;
            }
            arrayList.add(0, (Number) obj);
        }
        return arrayList;
    }

    public CharStringCommand readOperator(int i, HttpResponse input) throws EOFException {
        // Operators 1 and 18 add one horizontal hint to cursor for each pair of pending numbers.
        // Operators 3 and 23 and masks 19 and 20 add to counter, which also counts stems given
        // right before a mask.
        if (i == 1 || i == 18) {
            this.cursor = trailingNumbers().size() / 2 + this.cursor;
        } else if (i == 3 || i == 19 || i == 20 || i == 23) {
            this.counter = trailingNumbers().size() / 2 + this.counter;
        }
        if (i == 12) {
            return new CharStringCommand(i, input.readUnsignedByte());
        }
        if (i == 19 || i == 20) {
            // A mask takes one byte per eight hints, rounded up, so 5 horizontal and 4 vertical
            // hints need 2 bytes. The key holds the operator followed by those bytes.
            int total = this.cursor + this.counter;
            int i2 = total / 8;
            if (total % 8 > 0) {
                i2++;
            }
            int[] iArr = new int[i2 + 1];
            iArr[0] = i;
            for (int i3 = 1; i3 < i2 + 1; i3++) {
                iArr[i3] = input.readUnsignedByte();
            }
            CharStringCommand command = new CharStringCommand();
            CommandKey key = new CommandKey();
            key.value = iArr;
            command.key = key;
            return command;
        }
        return new CharStringCommand(i);
    }



    public void setBit(int position, int pixel, int value) {
        ((byte[][]) this.data)[pixel][position] = (byte) value;
    }

    /**
     * Needs the type 3 table. It fills the table with 0 to 255, swaps entries driven by the key
     * bytes read as unsigned and cycled, and resets both stream indices.
     */
    public void initKeyStream(byte[] bArr) {
        this.cursor = 0;
        this.counter = 0;
        if (bArr.length < 1 || bArr.length > 32) {
            throw new IllegalArgumentException("number of bytes must be between 1 and 32");
        }
        int i = 0;
        int[] iArr;
        while (true) {
            iArr = (int[]) this.data;
            if (i >= iArr.length) {
                break;
            }
            iArr[i] = i;
            i++;
        }
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < iArr.length; i4++) {
            int i5 = bArr[i2];
            if (i5 < 0) {
                i5 += 256;
            }
            i3 = (i3 + i5 + iArr[i4]) % 256;
            int i6 = iArr[i4];
            iArr[i4] = iArr[i3];
            iArr[i3] = i6;
            i2 = (i2 + 1) % bArr.length;
        }
    }

    /**
     * Steps cursor, adds its entry to counter, swaps both entries and writes input XOR the entry
     * at their sum. State carries over between calls, so bytes must go in order, and a restart
     * needs initKeyStream.
     */
    public void writeEncrypted(byte input, OutputStream outputStream) throws IOException {
        this.cursor = (this.cursor + 1) % 256;
        int[] iArr = (int[]) this.data;
        int i = iArr[this.cursor];
        this.counter = (this.counter + i) % 256;
        int i2 = iArr[this.counter];
        iArr[this.cursor] = i2;
        iArr[this.counter] = i;
        outputStream.write((byte) (input ^ ((byte) iArr[(i2 + i) % 256])));
    }
}
