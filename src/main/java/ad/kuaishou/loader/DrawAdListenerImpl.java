/*
 * Handles the Kuaishou draw-ad load result for one mediation slot. Each non-null ad is wrapped in
 * a DrawAdPresenter that gets the context, config and autoplay flag, plus a SparseArray of ad
 * attributes and a ThumbnailService interaction listener. The mediation functions of the wrapped
 * ads are then reported to the holder's slot as loaded. An empty result and an SDK error are both
 * reported as errors.
 */
package ad.kuaishou.loader;

import app.mediation.MediationAdLoader;

import ads.config.AdConfig;

import adutil.AdInfoUtils;

import android.content.Context;
import android.util.SparseArray;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

public final class DrawAdListenerImpl implements KsLoadManager.DrawAdListener {
    public final AdHolder owner;
    public final Context context;
    public final AdConfig adSlot;
    public final boolean autoPlay;

    public DrawAdListenerImpl(AdHolder owner, Context context, AdConfig adSlot, boolean autoPlay) {
        this.owner = owner;
        this.context = context;
        this.adSlot = adSlot;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void onDrawAdLoad(List list) {
        AdHolder owner = this.owner;
        // A null or empty result still counts as an error: code 80001 with a fixed message.
        // Nothing is reported when no slot is set.
        if (list == null || list.size() == 0) {
            MediationAdLoader slot = owner.slot;
            if (slot != null) {
                slot.reportError(80001, "\u8bf7\u6c42\u6210\u529f\uff0c\u4f46\u65e0\u5e7f\u544a\u53ef\u7528");
            }
            return;
        }
        ArrayList functions = new ArrayList();
        for (KsDrawAd ad : (List<KsDrawAd>) list) {
            if (ad != null) {
                Function function = owner.slot.getMediationInfo();
                DrawAdPresenter presenter = new DrawAdPresenter(owner.slot, function);
                // The presenter holds the context only weakly, so it does not keep that context
                // alive.
                presenter.contextRef = new WeakReference(this.context);
                presenter.drawAd = ad;
                presenter.adSlot = this.adSlot;
                presenter.autoPlay = this.autoPlay;
                SparseArray array = new SparseArray();
                int interactionType = presenter.drawAd.getInteractionType();
                // Key 8055 is true only for interaction type 1; any other type stores false.
                boolean interactive = true;
                if (interactionType != 1) {
                    interactive = false;
                }
                array.put(8055, interactive);
                array.put(8059, AdInfoUtils.convertInteractionType(presenter.drawAd.getInteractionType()));
                // Failures from these ad getters are swallowed. 8075 and 8564 may then be missing,
                // while 8055 and 8059 are already set and the ad is still reported.
                try {
                    array.put(8075, presenter.drawAd.getMediaExtraInfo());
                    HashMap map = new HashMap();
                    AdInfoUtils.putValue(map, 2001, presenter.drawAd.getMaterialType());
                    AdInfoUtils.putValue(map, 2002, presenter.drawAd.getInteractionType());
                    AdInfoUtils.putValue(map, 2009, presenter.drawAd.getECPM());
                    array.put(8564, map);
                } catch (Throwable ignored) {
                }
                // The price is added only when the loader is ready, and negative values are
                // clamped, e.g. -1.0 becomes 0.0.
                if (((MediationAdLoader) presenter.loader).isReady()) {
                    array.put(8016, Math.max(presenter.drawAd.getECPM(), 0.0));
                }
                array.put(8033, Boolean.TRUE);
                presenter.applyExtraInfo(array);
                presenter.drawAd.setAdInteractionListener(new ThumbnailService(presenter));
                // One entry is added per non-null ad, in list order.
                functions.add(function);
            }
        }
        // A list holding only null ads ends in the same 80001 error as an empty one.
        if (functions.size() > 0) {
            owner.slot.reportLoaded(functions);
        } else {
            owner.slot.reportError(80001, "\u8bf7\u6c42\u6210\u529f\uff0c\u4f46\u65e0\u5e7f\u544a\u53ef\u7528");
        }
    }

    @Override
    public final void onError(int code, String message) {
        MediationAdLoader slot = this.owner.slot;
        if (slot != null) {
            slot.reportError(code, message);
        }
    }
}
