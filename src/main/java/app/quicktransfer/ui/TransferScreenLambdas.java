/*
 * Holds two composable lambda instances for the transfer screen, header and list. Each is built
 * once when the class loads from a TransferComposables lambda, with a fixed key and no change
 * tracking.
 */
package app.quicktransfer.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class TransferScreenLambdas {
    public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(506436021, false, TransferComposables.headerLambda);
    public static final ComposableLambda listLambda = ComposableLambdaKt.composableLambdaInstance(-324217613, false, TransferComposables.listLambda);
}
