package util.base;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Map;

abstract public class SystemProperties {
    /**
     * Per-thread map of property overrides, consulted when no security
     * property with the requested name is set.
     */
    public static final ThreadLocal overrideMap = new ThreadLocal();

    /**
     * Return a property, looked up in the security properties, then in the
     * current thread's overrides, then in the system properties.
     *
     * @param key a property name.
     * @return value the property corresponding to that name.
     */
    public static String getProperty(String key) {
        // Security properties win over both the thread's overrides and the system properties.
        String result = (String)AccessController.doPrivileged(new PropertyReader(key, 0));

        if (result == null) {
            // Overrides apply only to the current thread; when none were set, the map is null and
            // this step is skipped.
            Map overrideMap = (Map) SystemProperties.overrideMap.get();
            if (overrideMap != null) {
                result = (String) overrideMap.get(key);
            }
        }
            
        if (result == null) {
            // Mode 1 selects the system property lookup.
            result = (String) AccessController.doPrivileged(new PropertyReader(key, 1));
        }

        return result;
    }

    /**
     * Returns false when the property is missing, cannot be read, or is anything but "true".
     */
    public static boolean getBooleanProperty(String key) {
        boolean isTrue = false;
        try {
            String value = getProperty(key);
            // Matches "true" in any letter case only, so "TRUE" passes but " true", "yes" or "1"
            // do not.
            if (value != null && value.length() == 4 &&
                (value.charAt(0) == 't' || value.charAt(0) == 'T') &&
                (value.charAt(1) == 'r' || value.charAt(1) == 'R') &&
                (value.charAt(2) == 'u' || value.charAt(2) == 'U') &&
                (value.charAt(3) == 'e' || value.charAt(3) ==
                 'E')) {
                isTrue = true;
            }
        } catch (AccessControlException ex) {
            // If we can't read the value, assume not true.
        }

        return isTrue;
    }
}
