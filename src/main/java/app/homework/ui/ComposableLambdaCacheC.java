/*
 * Holds four ComposableLambda wrappers created once at class initialization. Each pairs a fixed
 * key with a content lambda, three from DiscoveredPrinter and one from QuickTransferUiState, so
 * that composables reuse a single shared instance.
 */
package app.homework.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaCacheC {
    public static final ComposableLambda lambdaA = ComposableLambdaKt.composableLambdaInstance(472276023, false, DiscoveredPrinter.contentK);
    public static final ComposableLambda lambdaB = ComposableLambdaKt.composableLambdaInstance(1342196284, false, DiscoveredPrinter.contentL);
    public static final ComposableLambda lambdaC = ComposableLambdaKt.composableLambdaInstance(-1971816198, false, DiscoveredPrinter.contentM);
    public static final ComposableLambda lambdaD = ComposableLambdaKt.composableLambdaInstance(-1193954987, false, QuickTransferUiState.contentC);
}
