/*
 * Runnable that starts a full-screen video load for one AdConfig, then tells ComponentRegistry,
 * under this class's name, that the task finished; a throw from the load skips that report.
 */
package ad.kuaishou.loader;

import android.content.Context;

import ads.config.AdConfig;

public final class FullVideoLoadTask implements Runnable {
    public final FullVideoAdLoader loader;
    public final AdConfig request;
    public final Context context;

    public FullVideoLoadTask(FullVideoAdLoader fullVideoAdLoader, AdConfig adConfig, Context context) {
        this.loader = fullVideoAdLoader;
        this.request = adConfig;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.loader.loadFullScreenVideoAd2(this.request);
        ComponentRegistry.onTaskFinished(this.context, FullVideoLoadTask.class.getName());
    }
}
