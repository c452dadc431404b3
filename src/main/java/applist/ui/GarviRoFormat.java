package applist.ui;

import X2.S4_2;
import app.inspector.model.ListMode;

public abstract class GarviRoFormat {
    /**
     * Built once at class load from ListMode.values(), so the order follows the ListMode
     * declaration order.
     */
    public static final T4.a_2 entries = S4_2.a(ListMode.values());
}
