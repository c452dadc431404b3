/*
 * Holds seven ComposableLambda singletons for the app detail screen. Each one is built once, when
 * the class loads, by wrapping a content lambda with composableLambdaInstance, so every
 * recomposition reuses the same instance. The integer is passed as the group key and false as the
 * tracked flag.
 */
package applist.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class AppDetailComposables {

    public static final ComposableLambda slotA = ComposableLambdaKt.composableLambdaInstance(1498340121, false, AppActivityTitleLambdaKt.getAppActivityTitleLambda());

    public static final ComposableLambda slotB = ComposableLambdaKt.composableLambdaInstance(1431908920, false, ArrowBackIconLambda.instance);

    public static final ComposableLambda slotC = ComposableLambdaKt.composableLambdaInstance(2043685586, false, RecentInstalledItem.INSTANCE);

    /**
     * slotD and slotF get their content from ButtonTextLambda.Companion getters rather than from a
     * singleton field.
     */
    public static final ComposableLambda slotD = ComposableLambdaKt.composableLambdaInstance(275591982, false, ButtonTextLambda.Companion.getNO_INSTALL_RECORDS_EMPTY_STATE());

    public static final ComposableLambda slotE = ComposableLambdaKt.composableLambdaInstance(1807067761, false, RecentUpdateItem.INSTANCE);

    public static final ComposableLambda slotF = ComposableLambdaKt.composableLambdaInstance(-1558915561, false, ButtonTextLambda.Companion.getNO_UPDATE_RECORDS_EMPTY_STATE());

    public static final ComposableLambda slotG = ComposableLambdaKt.composableLambdaInstance(1570449936, false, SpacerItem.INSTANCE);
}
