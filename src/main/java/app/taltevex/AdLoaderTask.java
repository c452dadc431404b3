/*
 * Dispatches one ad load request to one of four loader types chosen by mode, each built with this
 * task as its owner. Every mode takes the same path: check the context, ask
 * QuickTransferUiState.needsMainThread for this task and config, store the answer on the loader,
 * then either load at once or wrap the loader in a task handed to ComponentRegistry.post. A null
 * context drops the request without any call.
 */
package app.taltevex;

import loader.ActionCardIconLambda;
import loader.ActionItem;
import loader.AppDetailCallback;
import loader.ComponentRegistry;
import ad.kuaishou.loader.DrawAdLoader;
import loader.HomeBodyContent;
import loader.IosScaffoldContent;
import ad.kuaishou.loader.KsAdLoader;
import ad.kuaishou.loader.LoadTask;
import ads.config.AdConfig;
import app.mediation.MediationAdLoader;
import util.QuickTransferUiState;

import android.content.Context;

import java.lang.ref.WeakReference;

/** 广告加载适配器，主要负责广告的加载。通过 mode 区分不同类型广告 */
public final class AdLoaderTask extends MediationAdLoader {
    /**
     * Fixed at construction; AdapterFactory passes 0, 1, 2 or 3, and any value other than 0 to 2
     * falls to the default branch.
     */
    public final int mode;

    public AdLoaderTask(int mode) { this.mode = mode; }

    @Override
    public final void loadAd(AdConfig config, Context context) {
        switch (mode) {
            case 0:
                if (context != null) {
                    KsAdLoader loader = new KsAdLoader(this);
                    loader.contextRef = new WeakReference<>(context);
                    // The flag is kept on the loader; when true the request is posted, and the
                    // posted task gets the original context rather than its application context.
                    loader.loaded = QuickTransferUiState.needsMainThread(this, config);
                    if (!loader.loaded) {
                        loader.loadAd(config, context.getApplicationContext());
                    } else {
                        ComponentRegistry.post(new IosScaffoldContent(loader, context, config));
                    }
                }
                break;
            case 1:
                if (context != null) {
                    DrawAdLoader loader = new DrawAdLoader(this);
                    loader.reportEnabled = QuickTransferUiState.needsMainThread(this, config);
                    if (!loader.reportEnabled) {
                        loader.loadDrawAd(config, context.getApplicationContext());
                    } else {
                        ComponentRegistry.post(new LoadTask(loader, context, config));
                    }
                }
                break;
            case 2:
                if (context != null) {
                    AppDetailCallback loader = new AppDetailCallback();
                    loader.postToMain = QuickTransferUiState.needsMainThread(this, config);
                    if (!loader.postToMain) {
                        loader.load(context.getApplicationContext(), config, this);
                    } else {
                        ComponentRegistry.post(new ActionCardIconLambda(loader, context, config, this, 0));
                    }
                }
                break;
            // Mode 3 from AdapterFactory lands here, as would any other value; ActionItem.load
            // takes only the config, so the context reaches only the posted task.
            default:
                if (context != null) {
                    ActionItem loader = new ActionItem(this);
                    loader.postToMain = QuickTransferUiState.needsMainThread(this, config);
                    if (!loader.postToMain) {
                        loader.load(config);
                    } else {
                        ComponentRegistry.post(new HomeBodyContent(loader, config, context));
                    }
                }
                break;
        }
    }
}
