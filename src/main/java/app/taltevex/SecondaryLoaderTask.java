/*
 * Dispatches a load request to one of three loaders chosen by mode, in the same pattern as
 * AdLoaderTask: a null context does nothing, and the QuickTransferUiState.needsMainThread answer,
 * stored on the loader, decides between loading inline and posting a task to ComponentRegistry.
 * Every inline path here passes only the config, never the context.
 */
package app.taltevex;

import loader.ComponentRegistry;
import loader.DrawLoader;
import ad.kuaishou.loader.DrawLoadTask;
import ad.kuaishou.loader.FullVideoAdLoader;
import ad.kuaishou.loader.FullVideoLoadTask;
import loader.NavLambdaFn;
import loader.NavLoadTask;
import ads.config.AdConfig;
import app.mediation.MediationAdLoader;
import util.QuickTransferUiState;

import android.content.Context;

/** 广告加载适配器，主要负责广告的加载。通过 mode 区分不同类型广告 */
public final class SecondaryLoaderTask extends MediationAdLoader {
    /**
     * Set by AdapterFactory to 0, 1 or 2; any value other than 0 or 1 uses the NavLambdaFn branch.
     */
    public final int mode;

    public SecondaryLoaderTask(int mode) { this.mode = mode; }

    @Override
    public final void loadAd(AdConfig config, Context context) {
        switch (mode) {
            case 0:
                if (context != null) {
                    FullVideoAdLoader loader = new FullVideoAdLoader(this);
                    // The context reaches this loader only through the posted FullVideoLoadTask;
                    // inline loading uses the config alone.
                    loader.loaded = QuickTransferUiState.needsMainThread(this, config);
                    if (!loader.loaded) {
                        loader.loadFullScreenVideoAd2(config);
                    } else {
                        ComponentRegistry.post(new FullVideoLoadTask(loader, config, context));
                    }
                }
                break;
            case 1:
                if (context != null) {
                    DrawLoader loader = new DrawLoader(this);
                    loader.postToMain = QuickTransferUiState.needsMainThread(this, config);
                    if (!loader.postToMain) {
                        loader.load(config);
                    } else {
                        ComponentRegistry.post(new DrawLoadTask(loader, config, context));
                    }
                }
                break;
            default:
                if (context != null) {
                    NavLambdaFn loader = new NavLambdaFn(this);
                    loader.postToMain = QuickTransferUiState.needsMainThread(this, config);
                    if (!loader.postToMain) {
                        loader.load(config);
                    } else {
                        ComponentRegistry.post(new NavLoadTask(loader, config, context));
                    }
                }
                break;
        }
    }
}
