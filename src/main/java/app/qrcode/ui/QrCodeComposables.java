/*
 * Holds the shared ComposableLambda instances for the QR screen's sections, each wrapping one
 * content singleton and created once when the class is first loaded. Each gets a fixed integer key
 * and the tracking flag false, so every use refers to the same lambda object instead of allocating
 * a new one.
 */
package app.qrcode.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class QrCodeComposables {
    public static final ComposableLambda previewLambda = ComposableLambdaKt.composableLambdaInstance(169997972, false, PreviewComposable.INSTANCE);
    public static final ComposableLambda pasteLambda = ComposableLambdaKt.composableLambdaInstance(-232794036, false, PasteComposable.INSTANCE);
    public static final ComposableLambda scanLambda = ComposableLambdaKt.composableLambdaInstance(-484460232, false, ScanComposable.INSTANCE);
    public static final ComposableLambda permissionLambda = ComposableLambdaKt.composableLambdaInstance(-1531331305, false, PermissionComposable.INSTANCE);
    /**
     * The camera and decode entries wrap two different singletons of the same
     * CameraDecodeComposable class.
     */
    public static final ComposableLambda cameraLambda = ComposableLambdaKt.composableLambdaInstance(409040891, false, CameraDecodeComposable.CAMERA_INSTANCE);
    public static final ComposableLambda generateLambda = ComposableLambdaKt.composableLambdaInstance(-1523029999, false, GenerateComposable.INSTANCE);
    public static final ComposableLambda decodeLambda = ComposableLambdaKt.composableLambdaInstance(863867118, false, CameraDecodeComposable.DECODE_INSTANCE);
}
