/*
 * Table indexed by Proxy.Type ordinal: DIRECT maps to 1 and other types stay 0; if DIRECT is
 * missing at run time, the catch leaves every entry 0.
 */
package app.net.proxy;

import java.net.Proxy;

public abstract class ProxyTypeMapping {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        int[] types = new int[Proxy.Type.values().length];
        try {
            types[Proxy.Type.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$java$net$Proxy$Type = types;
    }
}
