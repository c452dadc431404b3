package util.base;

import java.security.PrivilegedAction;

public final class LineSeparatorAction implements PrivilegedAction {
    /**
     * Meant to run through AccessController.doPrivileged, as AsciiStrings does.
     */
    public final Object run() {
        return System.getProperty("line.separator");
    }
}
