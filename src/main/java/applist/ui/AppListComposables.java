/*
 * Holds ten ComposableLambda singletons for the app list. Each is built once at class load by
 * wrapping a content lambda with composableLambdaInstance, so the same instance is reused on every
 * recomposition. The integer is the group key handed to Compose, and false is passed as the
 * tracked flag.
 */
package applist.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class AppListComposables {

    public static final ComposableLambda slotA = ComposableLambdaKt.composableLambdaInstance(-445787567, false, ToggleActionLambda.instance);

    public static final ComposableLambda slotB = ComposableLambdaKt.composableLambdaInstance(-1721568238, false, AppListSlotBContent.instance);

    public static final ComposableLambda slotC = ComposableLambdaKt.composableLambdaInstance(-564252189, false, AppListSlotCContent.instance);

    /**
     * slotD draws its content from SharedSlotContent, which also feeds slots in the dialog, list
     * item and settings holders.
     */
    public static final ComposableLambda slotD = ComposableLambdaKt.composableLambdaInstance(-1491129671, false, SharedSlotContent.appListSlotD);

    public static final ComposableLambda slotE = ComposableLambdaKt.composableLambdaInstance(1355830778, false, AppListSlotEContent.instance);

    public static final ComposableLambda slotF = ComposableLambdaKt.composableLambdaInstance(-1484630268, false, AppListSlotFContent.instance);

    public static final ComposableLambda slotG = ComposableLambdaKt.composableLambdaInstance(2104297785, false, AppListSlotGContent.instance);

    /**
     * slotH and slotI reuse text lambdas from ButtonTextLambda.
     */
    public static final ComposableLambda slotH = ComposableLambdaKt.composableLambdaInstance(-1964628375, false, ButtonTextLambda.appListSlotH);

    public static final ComposableLambda slotI = ComposableLambdaKt.composableLambdaInstance(560867307, false, ButtonTextLambda.appListSlotI);

    public static final ComposableLambda slotJ = ComposableLambdaKt.composableLambdaInstance(447412272, false, AppListSlotJContent.instance);
}
