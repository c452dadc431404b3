/*
 * Holds twelve ComposableLambda wrappers, created once when the class initializes, so composables
 * can reuse one instance per content block across recompositions instead of wrapping a new lambda
 * each time. Each field pairs a fixed integer key with a content lambda from another class, and
 * several fields wrap different content members of DiscoveredPrinter. Every field passes false as
 * the tracked flag.
 */
package app.homework.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaCacheA {
    /**
     * The integer is the key the Compose runtime uses to identify this lambda's group, so each
     * field keeps its own value.
     */
    public static final ComposableLambda lambdaA = ComposableLambdaKt.composableLambdaInstance(-1542362507, false, PreviewContent.content);
    public static final ComposableLambda lambdaB = ComposableLambdaKt.composableLambdaInstance(-135061620, false, AppIcon.content);
    public static final ComposableLambda lambdaC = ComposableLambdaKt.composableLambdaInstance(502177038, false, DiscoveredPrinter.contentD);
    public static final ComposableLambda lambdaD = ComposableLambdaKt.composableLambdaInstance(1805556218, false, DiscoveredPrinter.contentE);
    public static final ComposableLambda lambdaE = ComposableLambdaKt.composableLambdaInstance(-366696004, false, DiscoveredPrinter.contentF);
    public static final ComposableLambda lambdaF = ComposableLambdaKt.composableLambdaInstance(-601969542, false, DiscoveredPrinter.contentG);
    public static final ComposableLambda lambdaG = ComposableLambdaKt.composableLambdaInstance(-1636993323, false, ActionItem.content);
    public static final ComposableLambda lambdaH = ComposableLambdaKt.composableLambdaInstance(-1754630092, false, QuickTransferUiState.contentB);
    public static final ComposableLambda lambdaI = ComposableLambdaKt.composableLambdaInstance(-312748153, false, DiscoveredPrinter.contentH);
    public static final ComposableLambda lambdaJ = ComposableLambdaKt.composableLambdaInstance(2017374910, false, DiscoveredPrinter.contentB);
    public static final ComposableLambda lambdaK = ComposableLambdaKt.composableLambdaInstance(-1059312769, false, DiscoveredPrinter.contentC);
    public static final ComposableLambda lambdaL = ComposableLambdaKt.composableLambdaInstance(1211966810, false, PrinterHistoryItem.content);
}
