/*
 * Holds six ComposableLambda singletons for the settings screen. Each is built once at class load
 * with composableLambdaInstance, using the integer as the group key and false as the tracked flag,
 * so recomposition reuses one instance.
 */
package applist.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SettingsComposables {

    public static final ComposableLambda slotA = ComposableLambdaKt.composableLambdaInstance(-442222590, false, BackIconButton.INSTANCE);

    public static final ComposableLambda slotB = ComposableLambdaKt.composableLambdaInstance(1817834529, false, SignatureInfoButton.INSTANCE);

    public static final ComposableLambda slotC = ComposableLambdaKt.composableLambdaInstance(66581411, false, OpenAppButtonContent.instance);

    public static final ComposableLambda slotD = ComposableLambdaKt.composableLambdaInstance(-349652000, false, ButtonTextLambda.settingsSlotD);

    /**
     * slotE and slotF both pull content from SharedSlotContent, which they share with the other
     * slot holders.
     */
    public static final ComposableLambda slotE = ComposableLambdaKt.composableLambdaInstance(-1922801784, false, SharedSlotContent.settingsSlotE);

    public static final ComposableLambda slotF = ComposableLambdaKt.composableLambdaInstance(-2115834259, false, SharedSlotContent.settingsSlotF);
}
