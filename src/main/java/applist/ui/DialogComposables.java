/*
 * Holds seven ComposableLambda singletons for dialog content, built once at class load with
 * composableLambdaInstance so that recomposition reuses them. Each integer is passed as the group
 * key and false as the tracked flag.
 */
package applist.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DialogComposables {

    public static final ComposableLambda slotA = ComposableLambdaKt.composableLambdaInstance(969884928, false, DialogSlotAContent.instance);

    public static final ComposableLambda slotB = ComposableLambdaKt.composableLambdaInstance(-977985697, false, BackIconLambda.instance);

    public static final ComposableLambda slotC = ComposableLambdaKt.composableLambdaInstance(-966629119, false, SpacerItemLambda2.instance);

    /**
     * slotD's content comes from SharedSlotContent, the same source the other holders use for
     * their shared slots.
     */
    public static final ComposableLambda slotD = ComposableLambdaKt.composableLambdaInstance(-286892888, false, SharedSlotContent.dialogSlotD);

    public static final ComposableLambda slotE = ComposableLambdaKt.composableLambdaInstance(-117749113, false, SearchIconLambda.instance);

    public static final ComposableLambda slotF = ComposableLambdaKt.composableLambdaInstance(-1159968914, false, ClearIconLambda.instance);

    public static final ComposableLambda slotG = ComposableLambdaKt.composableLambdaInstance(102132264, false, ButtonTextLambda.dialogSlotG);
}
