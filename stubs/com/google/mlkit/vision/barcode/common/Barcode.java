// Stand-in for Google ML Kit's Barcode (com.google.mlkit:barcode-scanning): a code found by the
// ZXing-backed BarcodeScanning stand-in.
package com.google.mlkit.vision.barcode.common;

public final class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public int getFormat() {
        return FORMAT_QR_CODE;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getDisplayValue() {
        return rawValue;
    }
}
