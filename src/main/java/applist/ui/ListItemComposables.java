/*
 * Holds eleven ComposableLambda singletons for list items, each wrapped once at class load by
 * composableLambdaInstance so every recomposition reuses the same instance. The integer is the
 * group key given to Compose, and false is the tracked flag.
 */
package applist.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ListItemComposables {

    public static final ComposableLambda slotA = ComposableLambdaKt.composableLambdaInstance(-1102679054, false, AppListTitleLambda.instance);

    /**
     * slotB and slotC wrap object singletons through INSTANCE, while most of the other slots use
     * an instance field.
     */
    public static final ComposableLambda slotB = ComposableLambdaKt.composableLambdaInstance(-2373590, false, DataUsageNoticeContent.INSTANCE);

    public static final ComposableLambda slotC = ComposableLambdaKt.composableLambdaInstance(-1295467037, false, PermissionPromptContent.INSTANCE);

    public static final ComposableLambda slotD = ComposableLambdaKt.composableLambdaInstance(501983426, false, UnusedPlaceholder.instance);

    /**
     * slotE and slotK both take their content from SharedSlotContent, which also backs slots in
     * the app list, dialog and settings holders.
     */
    public static final ComposableLambda slotE = ComposableLambdaKt.composableLambdaInstance(-645128064, false, SharedSlotContent.listItemSlotE);

    public static final ComposableLambda slotF = ComposableLambdaKt.composableLambdaInstance(1149057281, false, ListItemSlotFContent.instance);

    public static final ComposableLambda slotG = ComposableLambdaKt.composableLambdaInstance(1897320314, false, ClearIconContent.instance);

    public static final ComposableLambda slotH = ComposableLambdaKt.composableLambdaInstance(-85558387, false, ScanningCardContent.instance);

    public static final ComposableLambda slotI = ComposableLambdaKt.composableLambdaInstance(-2005003476, false, ListItemSlotIContent.instance);

    public static final ComposableLambda slotJ = ComposableLambdaKt.composableLambdaInstance(1784446436, false, SpacerItemLambda.instance);

    public static final ComposableLambda slotK = ComposableLambdaKt.composableLambdaInstance(1698147853, false, SharedSlotContent.listItemSlotK);
}
