/*
 * Holds five composable lambda instances, built once when the class loads, each wrapping content
 * for a part of the quick transfer screen that comes from other classes. Each has its own fixed
 * integer key, and the false argument makes the instance untracked.
 */
package app.quicktransfer.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class QuickTransferPreviewLambdas {
    public static final ComposableLambda emptyStateLambda = ComposableLambdaKt.composableLambdaInstance(481113456, false, QuickTransferPreviewContentKt.getQuickTransferEmptyStateContent());
    public static final ComposableLambda deviceRowLambda = ComposableLambdaKt.composableLambdaInstance(-2034507889, false, QuickTransferPreviewContentKt.getQuickTransferDeviceRowContent());
    public static final ComposableLambda statusLambda = ComposableLambdaKt.composableLambdaInstance(1320374113, false, QuickTransferPreviewContentKt.getQuickTransferStatusContent());
    /**
     * Unlike the other four, the footer wraps the send spacer item rather than preview content.
     */
    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(-459433223, false, TransferSendSpacerItemKt.getTransferSendSpacerItem());
    public static final ComposableLambda dialogLambda = ComposableLambdaKt.composableLambdaInstance(-1585170668, false, QuickTransferPreviewContentKt.getQuickTransferDialogContent());
}
