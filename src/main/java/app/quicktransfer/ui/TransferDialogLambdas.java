/*
 * Holds seven composable lambda instances for the parts of the transfer dialog: confirm, cancel,
 * title, message, button, icon and content. Each is created once when the class loads, with its
 * own fixed key and the untracked flag. Some wrap lambdas held on other classes and others wrap
 * singleton composables.
 */
package app.quicktransfer.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class TransferDialogLambdas {
    public static final ComposableLambda confirmLambda = ComposableLambdaKt.composableLambdaInstance(-1355333104, false, TransferComposables.confirmLambda);
    public static final ComposableLambda cancelLambda = ComposableLambdaKt.composableLambdaInstance(-706740334, false, TransferComposables.cancelLambda);
    /**
     * The title comes from SharedComposables, not TransferComposables like the confirm, cancel and
     * button lambdas.
     */
    public static final ComposableLambda titleLambda = ComposableLambdaKt.composableLambdaInstance(-1723488809, false, SharedComposables.titleLambda);
    public static final ComposableLambda messageLambda = ComposableLambdaKt.composableLambdaInstance(-2047324379, false, MessageComposable.INSTANCE);
    public static final ComposableLambda buttonLambda = ComposableLambdaKt.composableLambdaInstance(1699948853, false, TransferComposables.buttonLambda);
    public static final ComposableLambda iconLambda = ComposableLambdaKt.composableLambdaInstance(1703949697, false, IconComposable.INSTANCE);
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(1875416434, false, ContentComposable.INSTANCE);
}
