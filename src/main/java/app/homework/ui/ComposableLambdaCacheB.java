/*
 * Holds nine ComposableLambda wrappers built once at class initialization. Each binds a fixed
 * integer key to a content lambda from another class, so callers share one instance instead of
 * wrapping the lambda on every composition. All use false for the tracked flag.
 */
package app.homework.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaCacheB {
    /**
     * The key passed here must stay the same for the runtime to match this group on later
     * compositions.
     */
    public static final ComposableLambda lambdaA = ComposableLambdaKt.composableLambdaInstance(582386672, false, FilterResetAction.content);
    public static final ComposableLambda lambdaB = ComposableLambdaKt.composableLambdaInstance(50769432, false, AppOpenAction.content);
    public static final ComposableLambda lambdaC = ComposableLambdaKt.composableLambdaInstance(-333967987, false, SettingsContent.content);
    public static final ComposableLambda lambdaD = ComposableLambdaKt.composableLambdaInstance(417466188, false, DiscoveredPrinter.contentI);
    public static final ComposableLambda lambdaE = ComposableLambdaKt.composableLambdaInstance(-1772260276, false, DiscoveredPrinter.contentJ);
    public static final ComposableLambda lambdaF = ComposableLambdaKt.composableLambdaInstance(1054939708, false, NavLambdaFn.content);
    public static final ComposableLambda lambdaG = ComposableLambdaKt.composableLambdaInstance(-1711512412, false, ComponentRegistry.content);
    public static final ComposableLambda lambdaH = ComposableLambdaKt.composableLambdaInstance(1919926497, false, InfoRowContent.lambdaInstance);
    public static final ComposableLambda lambdaI = ComposableLambdaKt.composableLambdaInstance(571911526, false, ImageGridKt.content);
}
