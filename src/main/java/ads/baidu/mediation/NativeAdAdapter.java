/*
 * Wraps one fetched native ad response as a mediation adapter. The constructor copies the
 * response's text, image, app and price fields into a SparseArray under fixed numeric keys and
 * picks a layout template. It sends them all through the inherited invoker in one call, then
 * installs a dislike listener. Afterwards applyFunction serves coded requests: readiness and shown
 * state, binding the ad into a caller's view tree, request id lookup, bidding win and loss
 * notices, and click URL info. It reads the loader's context reference and videoMute, so the
 * loader's load must have run first.
 */
package ads.baidu.mediation;

import network.AdBiddingBridge;
import ads.config.AdConfig2;
import mediation.BaseAdAdapter;
import util.TypeCast;
import helpers.ButtonHelpers;
import ad.kuaishou.loader.ImageLoadTask;
import video.VideoStateListener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobads.sdk.api.DislikeEvent;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NativeAdAdapter extends BaseAdAdapter {
    public final XAdNativeResponse response;
    public final FeedAdLoader loader;
    /**
     * Set to true only by request 8109 and read back by 8120; nothing here clears it.
     */
    public boolean shown;
    public NativeAdAdapter(FeedAdLoader loader, XAdNativeResponse response) {
        // Config and callback come from the loader's last load call; the base class supplies the
        // invoker used at the end of this constructor.
        super(loader.config, loader.paramsFunction);
        this.loader = loader;
        shown = false;
        this.response = response;
        SparseArray<Object> extras = new SparseArray<>();
        extras.put(8045, response.getTitle());
        extras.put(8046, response.getDesc());
        // App size is stored twice: cast to int here, and as the raw value under 8078 further
        // down.
        extras.put(8047, (int) response.getAppSize());
        extras.put(8048, response.getIconUrl());
        extras.put(8049, response.getBrandName());
        extras.put(8050, response.getImageUrl());
        extras.put(8051, response.getMainPicHeight());
        extras.put(8052, response.getMainPicWidth());
        extras.put(8053, response.getMultiPicUrls());
        extras.put(8054, response.getAppPackage());
        extras.put(8055, response.getAdActionType() == 2);
        extras.put(8056, response.getBrandName());
        extras.put(8057, response.getPublisher());
        extras.put(8079, response.getAppPermissionLink());
        extras.put(8080, response.getAppPrivacyLink());
        // Any Throwable from these getters is swallowed, so a failure part way leaves 8551, 8075
        // or 8564 unset while the remaining extras are still sent.
        try {
            extras.put(8551, response.getAppFunctionLink());
            extras.put(8075, response.getExtras());
            HashMap fields = new HashMap<>();
            AdUtils.putIfValid(fields, 3001, response.getAdActionType());
            NativeResponse.MaterialType materialType = response.getMaterialType();
            // Material type is stored in its string form, or passed as null when the response has
            // none.
            AdUtils.putIfValid(fields, 3002, null == materialType ? null : String.valueOf(materialType));
            AdUtils.putIfValid(fields, 3003, response.getAdMaterialType());
            AdUtils.putIfValid(fields, 3004, response.getStyleType());
            AdUtils.putIfValid(fields, 3005, response.getContainerWidth());
            AdUtils.putIfValid(fields, 3006, response.getContainerHeight());
            AdUtils.putIfValid(fields, 3007, response.getContainerSizeType());
            AdUtils.putIfValid(fields, 3008, response.getDuration());
            AdUtils.putIfValid(fields, 3009, response.isAutoPlay());
            AdUtils.putIfValid(fields, 3010, response.isNonWifiAutoPlay());
            AdUtils.putIfValid(fields, 3011, response.getRewardTime());
            AdUtils.putIfValid(fields, 3012, response.getRewardText());
            AdUtils.putIfValid(fields, 3013, response.getDownloadStatus());
            AdUtils.putIfValid(fields, 3014, response.getActButtonString());
            AdUtils.putIfValid(fields, 3015, response.getAdDataForKey("request_id"));
            extras.put(8564, fields);
        }
        catch (Throwable e) {
        }
        extras.put(8078, response.getAppSize());
        List<DislikeEvent> list = response.getDislikeList();
        // A null or empty dislike list leaves 8036 absent instead of storing an empty list.
        if (null != list && list.size() > 0) {
            extras.put(8036, list);
        }
        // Bidding ads send the eCPM level parsed to a double under 8016, falling back to 0.0 when
        // it is null or not numeric (for example "abc"). Non-bidding clickable ads send the raw
        // string under 8058, and other ads send no price.
        if (loader.isBiddingAd()) {
            double value;
            try {
                value = Double.valueOf(response.getECPMLevel());
            }
            catch (Exception e) {
                e.printStackTrace();
                value = 0D;
            }
            extras.put(8016, value);
        }
        else if (loader.isClickable()) {
            extras.put(8058, response.getECPMLevel());
        }
        extras.put(8059, AdUtils.convertAdStyle(response.getAdActionType()));
        extras.put(8033, false);
        // Exactly three multi-picture URLs give template 4. Otherwise, no video URL and a material
        // type that is neither VIDEO nor LIVE give 3, and anything else gives 5. For example, two
        // picture URLs plus a video URL skip the first test, fail the second and yield 5.
        Integer template = null;
        if (null != response.getMultiPicUrls() && 3 == response.getMultiPicUrls().size()) {
            template = 4;
        }
        else if (TextUtils.isEmpty(response.getVideoUrl()) &&
                NativeResponse.MaterialType.VIDEO != response.getMaterialType() &&
                NativeResponse.MaterialType.LIVE != response.getMaterialType()) {
            template = 3;
        }
        else {
            template = 5;
        }
        extras.put(8060, template);
        // The extras are tagged with call code 8140 through the same helper the listeners use,
        // then delivered in a single invoker call.
        ButtonHelpers.putCall(8140, extras, -99999987, -99999985, Void.class);
        invoker.apply(extras);
        // The dislike listener is attached only after the invoker has received the ad data.
        this.response.setAdDislikeListener(new DislikeListener(this));
    }

    @Override
    public final Object applyFunction(int methodId, SparseArray args, Class returnType) {
        // Status 4 means the response is missing or the SDK reports it unavailable for the stored
        // context, otherwise 2. The context is null when load stored none or the weak reference
        // was cleared. isReadyStatusForProto2 then shapes the status for returnType.
        if (8121 == methodId) {
            FeedAdLoader loader = this.loader;
            Context context = null == loader.contextRef ? null : (Context) loader.contextRef.get();
            XAdNativeResponse target = this.response;
            return isReadyStatusForProto2(
                    null == target || !target.isAdAvailable(context) ? 4 : 2, args, returnType);
        }
        else if (8120 == methodId) {
            // Reports whether 8109 has been received on this adapter.
            return shown;
        }
        XAdNativeResponse target = this.response;
        if (8159 == methodId) {
            // Each argument is cast to its expected type, or left null when absent or of another
            // type.
            Activity activity = (Activity) TypeCast.castOrDefault(args.get(20033), Activity.class, null);
            ViewGroup container = (ViewGroup) TypeCast.castOrDefault(args.get(8067), ViewGroup.class, null);
            List<View> clicks = (List<View>) TypeCast.castOrDefault(args.get(8068), List.class, null);
            List<View> creatives = (List<View>) TypeCast.castOrDefault(args.get(8069), List.class, null);
            List<View> extras = (List<View>) TypeCast.castOrDefault(args.get(8070), List.class, null);
            AdConfig2 config = AdUtils.buildConfig(TypeCast.asFunction(TypeCast.castOrDefault(
                    args.get(8071), Object.class, null)));
            // The steps below use container without a null check, and config's ids locate the logo
            // and video slots inside it.
            if (null != target) {
                // When the caller's layout has a logo slot, its contents are replaced by a 38x13
                // dp row. The row holds a 15x15 dp logo and a 25x13 dp ad mark, each loaded
                // asynchronously from the response's URLs.
                ViewGroup logoLayout = container.findViewById(config.logoContainerId);
                if (null != logoLayout) {
                    logoLayout.setVisibility(View.VISIBLE);
                    LinearLayout baiduLogoLayout = new LinearLayout(activity);
                    baiduLogoLayout.setGravity(Gravity.CENTER);
                    baiduLogoLayout.setOrientation(LinearLayout.HORIZONTAL);
                    baiduLogoLayout.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView baiduLogo = new ImageView(activity);
                    baiduLogo.setLayoutParams(new LinearLayout.LayoutParams(
                            AdUtils.dpToPx(activity, 15), AdUtils.dpToPx(activity, 15)));
                    baiduLogoLayout.addView(baiduLogo);
                    ImageView adLogo = new ImageView(activity);
                    adLogo.setLayoutParams(new LinearLayout.LayoutParams(
                            AdUtils.dpToPx(activity, 25), AdUtils.dpToPx(activity, 13)));
                    baiduLogoLayout.addView(adLogo);
                    new ImageLoadTask(baiduLogo, 1).execute(target.getBaiduLogoUrl());
                    new ImageLoadTask(adLogo, 1).execute(target.getAdLogoUrl());
                    // Cleared before the new row goes in, so binding again does not stack a second
                    // set of logos.
                    logoLayout.removeAllViews();
                    ViewGroup.LayoutParams params = logoLayout.getLayoutParams();
                    params.width = AdUtils.dpToPx(activity, 38);
                    params.height = AdUtils.dpToPx(activity, 13);
                    logoLayout.setLayoutParams(params);
                    logoLayout.addView(baiduLogoLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // 视频素材类型
                ViewGroup listVideoView = container.findViewById(config.videoContainerId);
                // A video view is built only when the slot exists and the ad has style type 37 or
                // VIDEO or LIVE material. It uses the loader's mute setting and replaces whatever
                // the slot held.
                if (null != listVideoView && (37 == target.getStyleType() ||
                        NativeResponse.MaterialType.VIDEO == target.getMaterialType() ||
                        NativeResponse.MaterialType.LIVE == target.getMaterialType())) {
                    XNativeView nativeView = new XNativeView(activity);
                    nativeView.setNativeItem(target);
                    nativeView.setVideoMute(loader.videoMute);
                    nativeView.setNativeVideoListener(new VideoStateListener(3));
                    listVideoView.removeAllViews();
                    listVideoView.addView(nativeView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    nativeView.setNativeViewClickListener(new NoOpViewClickListener());
                    nativeView.render();
                }
                // Registration happens even when no logo or video slot was found; the click and
                // creative lists are passed exactly as received and may be null.
                target.registerViewForInteraction(container, clicks, creatives,
                        new NativeInteractionListener(this));
            }
        }
        else if (8109 == methodId) {
            // Only records the shown state; the method still ends with the default return value.
            this.shown = true;
        }
        else if (8147 == methodId) {
            try {
                // The request id is cast to String, and any error, including a value of another
                // type, yields null.
                return null != target
                        ? (String) target.getAdDataForKey("request_id") : null;
            }
            catch (Throwable e) {
                return null;
            }
        }
        else if (8142 == methodId) {
            // A win notice is sent only when AdUtils.hasBiddingSuccess accepts the response and a
            // map arrives under 8006. The map is copied into a LinkedHashMap and handed to the SDK
            // with a bridge built with 3.
            if (AdUtils.hasBiddingSuccess(target)) {
                Map<String, Object> successMap = (Map<String, Object>) TypeCast.castOrDefault(args.get(8006), Map.class, null);
                if (null != successMap) {
                    LinkedHashMap<String, Object> sendMap = new LinkedHashMap<>();
                    sendMap.putAll(successMap);
                    if (null != target) {
                        target.biddingSuccess(sendMap, new AdBiddingBridge(3));
                    }
                }
            }
        }
        else if (8144 == methodId) {
            // Mirrors the win branch for a loss, using AdUtils.hasBiddingFail and a bridge built
            // with 4.
            if (AdUtils.hasBiddingFail(target)) {
                Map<String, Object> failMap = (Map<String, Object>) TypeCast.castOrDefault(args.get(8006), Map.class, null);
                if (null != failMap) {
                    LinkedHashMap<String, Object> sendMap = new LinkedHashMap<>();
                    sendMap.putAll(failMap);
                    if (null != target) {
                        target.biddingFail(sendMap, new AdBiddingBridge(4));
                    }
                }
            }
        }
        else if (8239 == methodId && null != target) {
            // Returns a new map holding act_url and pk as read from the response, either possibly
            // null. On an error it falls through to the default return.
            try {
                Object actUrl = target.getAdDataForKey("act_url");
                Object pk = target.getAdDataForKey("pk");
                HashMap<String, Object> infoMap = new HashMap<>();
                infoMap.put("act_url", actUrl);
                infoMap.put("pk", pk);
                return infoMap;
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Unknown ids and the branches without their own return end here with TypeCast's default
        // for returnType.
        return TypeCast.defaultValue(returnType);
    }
}
