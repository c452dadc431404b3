/*
 * Creates two Compose lambda instances once, when the class loads, so every use shares the same
 * objects. headerLambda wraps the title lambda, and bodyLambda wraps the back icon lambda.
 */
package app.settings.share;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShareComposableSingletons {
    public static final ComposableLambda bodyLambda;
    public static final ComposableLambda headerLambda;

    static {
        headerLambda = ComposableLambdaKt.composableLambdaInstance(-1481483982, false, ShareAppTitleLambdaKt.getShareAppTitleLambda());
        bodyLambda = ComposableLambdaKt.composableLambdaInstance(745860275, false, ShareBackIconLambdaKt.getShareBackIconLambda());
    }
}
