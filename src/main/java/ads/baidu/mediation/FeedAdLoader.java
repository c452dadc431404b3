/*
 * Starts a feed ad request, which must come from an Activity. It stores a weak reference to the
 * context, the config and the loader callback, which adapters read later. It then picks the
 * request kind from config.getRewardAmount(). Values 1 and 2 request native feed ads through
 * loadFeedAd with a new FeedLoadListener. Value 3 requests express ads through loadExpressAd with
 * the shared expressListener, and any other value reports failure 80001.
 */
package ads.baidu.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.RequestParameters;

import ads.config.AdConfig;

import java.lang.ref.WeakReference;
import java.util.function.Function;

public final class FeedAdLoader extends AdLoader {
    /**
     * Created once per loader and passed to every express request, so express results are tied
     * back to this loader.
     */
    public final ExpressLoadListener expressListener = new ExpressLoadListener(this);
    /**
     * Weak so a pending request does not keep the Activity alive; readers must expect get() to
     * return null.
     */
    public WeakReference contextRef;
    public AdConfig config;
    public Function paramsFunction;
    public boolean videoMute;

    @Override
    public final void load(AdConfig config, final Context context) {
        // A non-Activity context fails with 80006 before any field is written, so state from an
        // earlier load stays in place.
        if (!(context instanceof Activity)) {
            notifyLoadFail(80006, "context type error, context need activity");
            return ;
        }
        this.contextRef = new WeakReference<>(context);
        this.config = config;
        // NativeAdAdapter's constructor reads config and paramsFunction from this loader, so both
        // are set here before any request is sent.
        this.paramsFunction = getAdLoaderCallback();
        int originType = config.getRewardAmount();
        if (originType == 1 || originType == 2) {
            // The SDK manager gets the application context, while the Activity itself is kept only
            // through contextRef.
            Context ctx = context.getApplicationContext();
            BaiduNativeManager manager = new BaiduNativeManager(ctx, getAdnId());
            String appSid = config.getBaiduAppsId();
            if (!TextUtils.isEmpty(appSid)) {
                manager.setAppSid(appSid);
            }
            // This flag is later passed to XNativeView.setVideoMute when NativeAdAdapter builds a
            // video view.
            this.videoMute = config.isDownloadEnabled();
            RequestParameters requestParameters = new RequestParameters.Builder().build();
            // 业务可以自定义传入RequestParameters或者使用默认参数
            if (config.getBaiduRequestParameters() instanceof RequestParameters) {
                requestParameters = (RequestParameters) config.getBaiduRequestParameters();
            }
            // In this branch the request start is reported after the config override is applied,
            // so it names the parameters actually sent.
            reportRequestStart(getAdnId(), isBiddingAd(), requestParameters);
            manager.setCacheVideoOnlyWifi(config.isBaiduVideoCacheWifiOnly());
            // 通过manager调用loadFeedAd接口来请求广告
            manager.loadFeedAd(requestParameters, new FeedLoadListener(this, ctx));
        }
        else if (originType == 3) {
            Context ctx = context.getApplicationContext();
            BaiduNativeManager manager = new BaiduNativeManager(ctx, getAdnId());
            String appSid = config.getBaiduAppsId();
            if (!TextUtils.isEmpty(appSid)) {
                manager.setAppSid(appSid);
            }
            this.videoMute = config.isDownloadEnabled();
            RequestParameters requestParameters = new RequestParameters.Builder().build();
            reportRequestStart(getAdnId(), isBiddingAd(), requestParameters);
            // 业务可以自定义传入RequestParameters或者使用默认参数
            RequestParameters finalParameters;
            if (config.getBaiduRequestParameters() instanceof RequestParameters) {
                finalParameters = (RequestParameters) config.getBaiduRequestParameters();
            }
            else {
                finalParameters = requestParameters;
            }
            manager.setCacheVideoOnlyWifi(config.isBaiduVideoCacheWifiOnly());
            // 通过manager调用loadExpressAd接口来请求广告
            manager.loadExpressAd(finalParameters, expressListener);
        }
        else {
            // The fallthrough case for a type outside 1 to 3, for example 0 or 4.
            notifyLoadFail(80001, "originType类型错误");
        }
    }
}
