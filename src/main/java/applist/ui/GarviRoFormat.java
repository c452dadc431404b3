/*
 * Exposes a read-only EnumEntries list of every ListMode constant, in declaration order.
 */
package applist.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import app.inspector.model.ListMode;

public abstract class GarviRoFormat {
    public static final EnumEntries entries = EnumEntriesKt.enumEntries(ListMode.values());
}
