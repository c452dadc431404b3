/*
 * Eighteen ComposableLambda wrappers built once when the class is first used, each around a block
 * taken from ArchiveUiState, PreviewLambdas or a lambda class's singleton instance. All use the
 * same settings; the int passed first is each wrapper's key, and no two keys here are the same.
 */
package app.quicktransfer.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Class initialization runs these fields in order, so first access to any one of them builds all
 * eighteen and loads ArchiveUiState, PreviewLambdas and the singleton classes as well.
 */
public abstract class ComposableCache {
    /**
     * Each wrapper is built by composableLambdaInstance with its key, the tracked flag false, and
     * the block; being static final, one wrapper per block is shared by every caller.
     */
    public static final ComposableLambda cachedLambda01 = ComposableLambdaKt.composableLambdaInstance(2098616779, false, ArchiveUiState.cachedLambda01);
    public static final ComposableLambda cachedLambda02 = ComposableLambdaKt.composableLambdaInstance(-809738788, false, ArchiveUiState.cachedLambda02);
    public static final ComposableLambda cachedLambda03 = ComposableLambdaKt.composableLambdaInstance(-2061699785, false, PreviewLambdas.cachedLambda03);
    public static final ComposableLambda cachedLambda04 = ComposableLambdaKt.composableLambdaInstance(-1825529962, false, PreviewLambdas.cachedLambda04);
    public static final ComposableLambda cachedLambda05 = ComposableLambdaKt.composableLambdaInstance(-1473060084, false, ArchiveUiState.cachedLambda05);
    public static final ComposableLambda cachedLambda06 = ComposableLambdaKt.composableLambdaInstance(-86448355, false, ArchiveUiState.cachedLambda06);
    public static final ComposableLambda cachedLambda07 = ComposableLambdaKt.composableLambdaInstance(-1338409352, false, PreviewLambdas.cachedLambda07);
    public static final ComposableLambda cachedLambda08 = ComposableLambdaKt.composableLambdaInstance(1093729201, false, PreviewLambdas.cachedLambda08);
    /**
     * This and the next wrap shared lambda-class instances instead of holder fields.
     */
    public static final ComposableLambda cachedLambda09 = ComposableLambdaKt.composableLambdaInstance(-1603587150, false, BackIconLambda.instance);
    public static final ComposableLambda cachedLambda10 = ComposableLambdaKt.composableLambdaInstance(-1090737576, false, StopButtonLabel.instance);
    public static final ComposableLambda cachedLambda11 = ComposableLambdaKt.composableLambdaInstance(2079930494, false, ArchiveUiState.cachedLambda11);
    public static final ComposableLambda cachedLambda12 = ComposableLambdaKt.composableLambdaInstance(-1093309363, false, ArchiveUiState.cachedLambda12);
    /**
     * From here to the end every block is a lambda class's shared instance.
     */
    public static final ComposableLambda cachedLambda13 = ComposableLambdaKt.composableLambdaInstance(-2081900692, false, CallReceivedIconLambda.instance);
    public static final ComposableLambda cachedLambda14 = ComposableLambdaKt.composableLambdaInstance(1037596625, false, ReceiveCircleSurface.instance);
    public static final ComposableLambda cachedLambda15 = ComposableLambdaKt.composableLambdaInstance(1286875026, false, ApkArchiveScreenKt.instance);
    public static final ComposableLambda cachedLambda16 = ComposableLambdaKt.composableLambdaInstance(-1420484419, false, SensorIcon.instance);
    public static final ComposableLambda cachedLambda17 = ComposableLambdaKt.composableLambdaInstance(-1911767159, false, DevicesIcon.instance);
    public static final ComposableLambda cachedLambda18 = ComposableLambdaKt.composableLambdaInstance(-1061219278, false, WaitingInviteTextLambda.instance);
}
