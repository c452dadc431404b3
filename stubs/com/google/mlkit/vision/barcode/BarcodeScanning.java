// Stand-in for Google ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning): ML Kit's decoder
// is native code that can't load here, so QR codes are decoded with ZXing (com.google.zxing:core).
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        // options is ignored, and at most one QR code comes back, in a Task that is already
        // finished; ML Kit honours the formats in options, reports every barcode it finds and
        // finishes asynchronously.
        return new BarcodeScanner() {
            @Override
            public Task<List<Barcode>> process(InputImage image) {
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                try {
                    Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(image.luminance())), hints);
                    return Tasks.forResult(Collections.singletonList(new Barcode(result.getText())));
                } catch (NotFoundException e) {
                    return Tasks.forResult(Collections.<Barcode>emptyList());
                } catch (Exception e) {
                    return Tasks.forException(e);
                }
            }

            @Override
            public void close() {
            }
        };
    }
}
