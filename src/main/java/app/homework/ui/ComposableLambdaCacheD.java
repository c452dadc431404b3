/*
 * Holds twelve ComposableLambda wrappers built once when the class loads. Each binds a fixed
 * integer key to a content lambda from screen classes such as HistoryContent, PrintContent and
 * SearchContent, and from several QuickTransferUiState and DiscoveredPrinter members. Callers then
 * share one instance per block across recompositions. Every entry passes false as the tracked
 * flag.
 */
package app.homework.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaCacheD {
    /**
     * Each integer serves as the runtime's group key for its lambda, so every field keeps a
     * distinct value.
     */
    public static final ComposableLambda lambdaA = ComposableLambdaKt.composableLambdaInstance(1959421753, false, HistoryContent.content);
    public static final ComposableLambda lambdaB = ComposableLambdaKt.composableLambdaInstance(-1797852328, false, PrintContent.content);
    /**
     * Five fields here wrap QuickTransferUiState content, each under its own key.
     */
    public static final ComposableLambda lambdaC = ComposableLambdaKt.composableLambdaInstance(1254621069, false, QuickTransferUiState.contentF);
    public static final ComposableLambda lambdaD = ComposableLambdaKt.composableLambdaInstance(2017975967, false, QuickTransferUiState.contentG);
    public static final ComposableLambda lambdaE = ComposableLambdaKt.composableLambdaInstance(1457513221, false, QuickTransferUiState.contentH);
    public static final ComposableLambda lambdaF = ComposableLambdaKt.composableLambdaInstance(1552766211, false, SearchContent.content);
    public static final ComposableLambda lambdaG = ComposableLambdaKt.composableLambdaInstance(-443140774, false, DetailContent.content);
    public static final ComposableLambda lambdaH = ComposableLambdaKt.composableLambdaInstance(-1911171439, false, SupportContent.content);
    public static final ComposableLambda lambdaI = ComposableLambdaKt.composableLambdaInstance(-1480368317, false, DiscoveredPrinter.contentO);
    public static final ComposableLambda lambdaJ = ComposableLambdaKt.composableLambdaInstance(-1350503739, false, DiscoveredPrinter.contentN);
    public static final ComposableLambda lambdaK = ComposableLambdaKt.composableLambdaInstance(754200586, false, QuickTransferUiState.contentD);
    public static final ComposableLambda lambdaL = ComposableLambdaKt.composableLambdaInstance(-1328350773, false, QuickTransferUiState.contentE);
}
