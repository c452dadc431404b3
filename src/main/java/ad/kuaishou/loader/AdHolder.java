/*
 * Mutable holder for the loader task shared by ad-load callbacks.
 */
package ad.kuaishou.loader;

import app.taltevex.AdLoaderTask;

public final class AdHolder {
    public AdLoaderTask slot;
}
