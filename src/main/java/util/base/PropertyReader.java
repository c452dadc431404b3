package util.base;

import java.security.PrivilegedAction;
import java.security.Security;

// Reads a security property (mode 0) or a system property (any other mode).
public final class PropertyReader implements PrivilegedAction {
    public final int mode;
    public final String key;

    public PropertyReader(String key, int mode)
    {
        this.mode = mode;
        this.key = key;
    }

    /**
     * Mode 0 reads a java.security property; every other mode, including 1, reads a system
     * property.
     */
    public final Object run()
    {
        switch (mode)
        {
            case 0:
                return Security.getProperty(key);
            default:
                return System.getProperty(key);
        }
    }
}
