/*
 * Holds nine composable lambdas, each created once when the class loads. Each one pairs a fixed
 * integer key with a content lambda taken from another class and is created untracked (false).
 * Five wrap members of ContentLambdas, one wraps CategoryListContent.footer, and three wrap
 * singleton INSTANCE objects.
 */
package account.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletonsAuth {
    /**
     * Each key differs from the others, so the Compose runtime can tell these lambda groups apart;
     * changing a key gives the lambda a new identity.
     */
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(999166530, false, ContentLambdas.content);
    public static final ComposableLambda dialogLambda = ComposableLambdaKt.composableLambdaInstance(458737024, false, ContentLambdas.dialog);
    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(-253819350, false, CategoryListContent.footer);
    public static final ComposableLambda emptyLambda = ComposableLambdaKt.composableLambdaInstance(-61221405, false, ContentLambdas.empty);
    public static final ComposableLambda errorLambda = ComposableLambdaKt.composableLambdaInstance(-1356430129, false, ContentLambdas.error);
    public static final ComposableLambda loadingLambda = ComposableLambdaKt.composableLambdaInstance(-1878553064, false, ContentLambdas.loading);
    public static final ComposableLambda previewLambda = ComposableLambdaKt.composableLambdaInstance(823453979, false, DeleteAccountHelpComposable.INSTANCE);
    public static final ComposableLambda signOutLambda = ComposableLambdaKt.composableLambdaInstance(-886708268, false, BackIconComposable.INSTANCE);
    public static final ComposableLambda signInLambda = ComposableLambdaKt.composableLambdaInstance(1112151827, false, AccountTitleComposable.INSTANCE);
}
