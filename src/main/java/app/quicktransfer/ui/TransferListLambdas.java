/*
 * Holds six composable lambda instances used by the transfer list: empty list, item, header,
 * footer, overlay and action. Each is created once when the class loads, with its own fixed key
 * and no change tracking. The empty-list and overlay entries wrap lambdas from
 * TransferComposables, and the rest wrap singleton composables.
 */
package app.quicktransfer.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class TransferListLambdas {
    public static final ComposableLambda emptyListLambda = ComposableLambdaKt.composableLambdaInstance(-907753063, false, TransferComposables.emptyListLambda);
    public static final ComposableLambda itemLambda = ComposableLambdaKt.composableLambdaInstance(-338377711, false, ListItemComposable.INSTANCE);
    public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(1834182753, false, ListHeaderComposable.INSTANCE);
    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(-1326733988, false, ListFooterComposable.INSTANCE);
    public static final ComposableLambda overlayLambda = ComposableLambdaKt.composableLambdaInstance(1320184513, false, TransferComposables.overlayLambda);
    public static final ComposableLambda actionLambda = ComposableLambdaKt.composableLambdaInstance(-1590849876, false, ListActionComposable.INSTANCE);
}
