/*
 * Twenty-three ComposableLambda wrappers, built once at class initialization. Most wrap the shared
 * instance of a matching QuickTransferLambda class; five instead wrap a field of PreviewLambdas or
 * ArchiveUiState. Every one passes its own key and false for the tracked flag, and no two keys
 * here repeat.
 */
package app.quicktransfer.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Fields initialize in listed order on first access to any of them, which also initializes every
 * class they reference, including PreviewLambdas and ArchiveUiState, which ComposableCache reads
 * too.
 */
public abstract class ComposableSingletons {
    /**
     * Static final fields give one wrapper per block for the whole process, so callers that pass
     * these around get the same object each time.
     */
    public static final ComposableLambda quickTransferLambda09 = ComposableLambdaKt.composableLambdaInstance(1484411428, false, QuickTransferLambda09.instance);
    public static final ComposableLambda quickTransferLambda10 = ComposableLambdaKt.composableLambdaInstance(738207279, false, QuickTransferLambda10.instance);
    public static final ComposableLambda quickTransferLambda11 = ComposableLambdaKt.composableLambdaInstance(-1470461976, false, QuickTransferLambda11.instance);
    public static final ComposableLambda quickTransferLambda12 = ComposableLambdaKt.composableLambdaInstance(1875803734, false, QuickTransferLambda12.instance);
    public static final ComposableLambda quickTransferLambda13 = ComposableLambdaKt.composableLambdaInstance(1108600251, false, QuickTransferLambda13.instance);
    public static final ComposableLambda quickTransferLambda14 = ComposableLambdaKt.composableLambdaInstance(717022885, false, QuickTransferLambda14.instance);
    public static final ComposableLambda quickTransferLambda15 = ComposableLambdaKt.composableLambdaInstance(1763094823, false, QuickTransferLambda15.instance);
    public static final ComposableLambda quickTransferLambda16 = ComposableLambdaKt.composableLambdaInstance(-342107508, false, QuickTransferLambda16.instance);
    /**
     * Taken from a PreviewLambdas field rather than from a QuickTransferLambda singleton.
     */
    public static final ComposableLambda quickTransferLambda17 = ComposableLambdaKt.composableLambdaInstance(-1438108258, false, PreviewLambdas.quickTransferLambda17);
    public static final ComposableLambda quickTransferLambda18 = ComposableLambdaKt.composableLambdaInstance(-1146471807, false, QuickTransferLambda18.instance);
    public static final ComposableLambda quickTransferLambda19 = ComposableLambdaKt.composableLambdaInstance(-1378258672, false, QuickTransferLambda19.instance);
    public static final ComposableLambda quickTransferLambda20 = ComposableLambdaKt.composableLambdaInstance(825390206, false, QuickTransferLambda20.instance);
    /**
     * One of four wrappers here that read their block from ArchiveUiState instead.
     */
    public static final ComposableLambda quickTransferLambda21 = ComposableLambdaKt.composableLambdaInstance(-1139198044, false, ArchiveUiState.quickTransferLambda21);
    public static final ComposableLambda quickTransferLambda22 = ComposableLambdaKt.composableLambdaInstance(-1345304572, false, QuickTransferLambda22.instance);
    public static final ComposableLambda quickTransferLambda23 = ComposableLambdaKt.composableLambdaInstance(87189637, false, QuickTransferLambda23.instance);
    public static final ComposableLambda quickTransferLambda24 = ComposableLambdaKt.composableLambdaInstance(51153005, false, QuickTransferLambda24.instance);
    public static final ComposableLambda quickTransferLambda25 = ComposableLambdaKt.composableLambdaInstance(-1655385105, false, QuickTransferLambda25.instance);
    public static final ComposableLambda quickTransferLambda26 = ComposableLambdaKt.composableLambdaInstance(410021410, false, QuickTransferLambda26.instance);
    /**
     * This and the next two also come from ArchiveUiState fields.
     */
    public static final ComposableLambda quickTransferLambda27 = ComposableLambdaKt.composableLambdaInstance(-1399665939, false, ArchiveUiState.quickTransferLambda27);
    public static final ComposableLambda quickTransferLambda28 = ComposableLambdaKt.composableLambdaInstance(918438533, false, ArchiveUiState.quickTransferLambda28);
    public static final ComposableLambda quickTransferLambda29 = ComposableLambdaKt.composableLambdaInstance(1689755328, false, ArchiveUiState.quickTransferLambda29);
    /**
     * The last two return to QuickTransferLambda singletons.
     */
    public static final ComposableLambda quickTransferLambda30 = ComposableLambdaKt.composableLambdaInstance(131803180, false, QuickTransferLambda30.instance);
    public static final ComposableLambda quickTransferLambda31 = ComposableLambdaKt.composableLambdaInstance(1510844904, false, QuickTransferLambda31.instance);
}
