/*
 * Fixed set of five host names, built once at class load; matching against it is by exact string.
 */
package app.settings.share;

import java.util.Set;

public abstract class ShareHosts {
    public static final Set allowedHosts;

    static {
        allowedHosts = kotlin.collections.ArraysKt.toSet(new String[]{"appshare.example", "www.appshare.example", "download.appshare.example", "cdn.appshare.example", "api.appshare.example"});
    }
}
