/*
 * Holds six composable lambdas, each created once when the class loads with a fixed key, untracked
 * (false), around a static lambda from another class. PreviewLambda supplies two of them,
 * certificatePreview and surfacePreview. The other four wrap a singleton instance field.
 */
package signature.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SignatureComposables {
    public static final ComposableLambda signatureScreenLambda = ComposableLambdaKt.composableLambdaInstance(-458946358, false, BackIconLambda.instance);
    public static final ComposableLambda signaturePadLambda = ComposableLambdaKt.composableLambdaInstance(2104543705, false, RefreshIconLambda.instance);
    public static final ComposableLambda signatureHeaderLambda = ComposableLambdaKt.composableLambdaInstance(-20849161, false, CopyIconLambda.instance);
    public static final ComposableLambda signatureFooterLambda = ComposableLambdaKt.composableLambdaInstance(1254171368, false, ReloadButtonContent.instance);
    public static final ComposableLambda signatureConfirmLambda = ComposableLambdaKt.composableLambdaInstance(1500260835, false, PreviewLambda.certificatePreview);
    public static final ComposableLambda signatureClearLambda = ComposableLambdaKt.composableLambdaInstance(-1385696440, false, PreviewLambda.surfacePreview);
}
