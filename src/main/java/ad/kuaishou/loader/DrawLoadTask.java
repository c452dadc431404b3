/*
 * Runnable that loads a draw ad for one AdConfig, then notifies ComponentRegistry under this
 * class's name; if load throws, the notification is skipped.
 */
package ad.kuaishou.loader;

import android.content.Context;

import ads.config.AdConfig;

public final class DrawLoadTask implements Runnable {
    public final DrawLoader loader;
    public final AdConfig request;
    public final Context context;

    public DrawLoadTask(DrawLoader ksDrawLoader, AdConfig adConfig, Context context) {
        this.loader = ksDrawLoader;
        this.request = adConfig;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.loader.load(this.request);
        ComponentRegistry.onTaskFinished(this.context, DrawLoadTask.class.getName());
    }
}
