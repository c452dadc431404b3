/*
 * Connects an ad-network loader to a host that it reaches only through one Function callback.
 * Every query or event is packed into a SparseArray that carries a numeric command id and an
 * expected result class, and is passed to callback.apply; any reply is cast and replaced by a
 * default when absent. The mutable fields valueSet and callback are set by a constructor and
 * replaced when applyFunction receives command 8241. That command builds an AdConfig from the
 * incoming array, writes a debug dump of it, and then either hands this loader back for bidding or
 * calls the subclass's loadAd. The query and notify methods return a default or do nothing while
 * callback is null, so they may be called before any host callback exists.
 */
package ads.mediation;

import ads.bridge.MediationBridge;
import ads.bridge.ThumbnailService;
import ads.config.AdConfig;
import helpers.ButtonHelpers;
import ads.text.ModifierHelper;
import util.DebugLogger;
import ads.util.ValueReaderB;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Subclasses supply loadAd and report back through the notify methods; get is declared final here,
 * so subclasses cannot change its result.
 */
public abstract class MediationAdLoader extends MediationBridge {

    /** 构造方式：0 无参，1 由配置创建，2 由其他加载器创建 */
    public final int kind;
    /**
     * Host-side Function that receives every command array; it is replaced wholesale by
     * applyFunction, so later calls go to whatever that method stored.
     */
    public Function callback;
    /**
     * Holds an AdConfig for kind 1 and after applyFunction, or another MediationAdLoader for kind
     * 2; getAdnName reads it only when it is an AdConfig.
     */
    public Object valueSet;

    public MediationAdLoader() {
        kind = 0;
    }

    public MediationAdLoader(AdConfig valueSet, Function callback) {
        kind = 1;
        this.callback = callback;
        this.valueSet = valueSet;
    }

    public MediationAdLoader(MediationAdLoader valueSet, Function callback) {
        kind = 2;
        this.valueSet = valueSet;
        this.callback = callback;
        // The new loader is announced to callback at once with command 8128 and this under key
        // 8035, so callback must be non-null here; apply runs inside the superclass constructor,
        // before any subclass constructor body or field initialisers have run.
        SparseArray ca = new SparseArray();
        ButtonHelpers.putCall(8128, ca, -99999987, -99999985, Void.class);
        ca.put(8035, this);
        callback.apply(ca);
    }

    @Override
    public final SparseArray get() {
        // Every kind, including any unexpected value, yields null; the branches do not differ.
        switch (kind) {
            case 0:
                return null;
            case 1:
                return null;
            default:
                return null;
        }
    }

    /**
     * 获取价格
     */
    public double getPrice() {
        // Both branches give the same result: command 8143 asks callback for a Double, and 0.0 is
        // returned when callback is null or replies null. For example, a reply of 12.5 returns
        // 12.5, and a missing reply returns 0.0.
        switch (kind) {
            case 1: {
                Function callback = this.callback;
                Double price;
                if (callback != null) {
                    SparseArray array = new SparseArray();
                    ButtonHelpers.putCall(8143, array, -99999987, -99999985, Double.class);
                    price = (Double) callback.apply(array);
                } else {
                    price = null;
                }
                return price == null ? 0.0D : price.doubleValue();
            }
            default: {
                double price = 0.0D;
                Function callback = this.callback;
                if (callback != null) {
                    SparseArray array = new SparseArray();
                    ButtonHelpers.putCall(8143, array, -99999987, -99999985, Double.class);
                    Double result = (Double) callback.apply(array);
                    if (result != null) {
                        price = result;
                    }
                }
                return price;
            }
        }
    }

    public String getAdnName() {
        // Only an AdConfig counts, so the result is null for a kind-2 loader, whose valueSet is
        // another loader, and for kind 0 before any config is set; after applyFunction it is the
        // placement id of the newly built config.
        AdConfig valueSet = this.valueSet instanceof AdConfig ? (AdConfig) this.valueSet : null;
        if (valueSet != null) {
            return valueSet.getPlacementId();
        }
        return null;
    }

    public Function getAdLoader() {
        if (this.callback != null) {
            SparseArray array = new SparseArray();
            // Command 8127 fetches an object from callback, and ValueReaderB.toFunction turns that
            // object into a Function.
            ButtonHelpers.putCall(8127, array, -99999987, -99999985, Object.class);
            return ValueReaderB.toFunction(this.callback.apply(array));
        } else {
            return null;
        }
    }

    public int getPriority() {
        int priority = 0;
        Function callback = this.callback;
        if (callback != null) {
            SparseArray array = new SparseArray();
            // Command 6069 asks for an Integer; a missing callback or a null reply both give
            // priority 0.
            ButtonHelpers.putCall(6069, array, -99999987, -99999985, Integer.class);
            Integer result = (Integer) callback.apply(array);
            if (result != null) {
                priority = result;
            }
        }
        return priority;
    }

    /**
     * 是否缓存
     */
    public boolean isCached() {
        if (this.callback != null) {
            SparseArray array = new SparseArray();
            // Command 8110 asks for a Boolean; false comes back both when the host says so and
            // when there is no callback or no reply, so false alone cannot tell these cases apart.
            ButtonHelpers.putCall(8110, array, -99999987, -99999985, Boolean.class);
            Boolean result = (Boolean) this.callback.apply(array);
            if (result != null) {
                return result;
            }
        }
        return false;
    }

    /**
     * 是否准备好
     */
    public boolean isReady() {
        if (this.callback != null) {
            SparseArray array = new SparseArray();
            // Command 8141 follows the same rule as isCached: a null callback or a null reply
            // reads as false.
            ButtonHelpers.putCall(8141, array, -99999987, -99999985, Boolean.class);
            Boolean result = (Boolean) this.callback.apply(array);
            if (result != null) {
                return result;
            }
        }
        return false;
    }

    /**
     * 当前广告是否有效
     */
    public boolean isValid() {
        if (this.callback != null) {
            SparseArray array = new SparseArray();
            // Command 8136 follows the same rule: only a non-null reply can make this true.
            ButtonHelpers.putCall(8136, array, -99999987, -99999985, Boolean.class);
            Boolean result = (Boolean) this.callback.apply(array);
            if (result != null) {
                return result;
            }
        }
        return false;
    }

    /**
     * Reached from applyFunction for non-bidding requests after valueSet and callback already
     * point at the new config and its callback, so an implementation reports its results to the
     * new callback.
     */
    public abstract void loadAd(AdConfig config, Context context);

    @Override
    public Object applyFunction(int id, SparseArray params, Class type) {
        // Only command 8241 is handled, and every id, including 8241, returns null to the caller.
        if (id == 8241) {
            // The context is read from key 8009 and the slot array from key 8424; either may come
            // back null, and loadAd can still be reached with them.
            Context context = (Context) ValueReaderB.readValue(params.get(8009), Context.class, null);
            SparseArray slot = ThumbnailService.toSparseArray(ValueReaderB.readValue(params.get(8424), Object.class, null));
            // A fresh AdConfig is built for each request rather than updating the current
            // valueSet.
            AdConfig config = new AdConfig(2);
            String empty = "";
            if (slot != null) {
                // The slot becomes the config's item array. Settings are read from 8089 inside the
                // wrapper stored under 8090, or straight from slot key 8089 when there is no
                // wrapper; extras always come from settings key 8443.
                config.cacheItems = slot;
                SparseArray wrapper = ThumbnailService.toSparseArray(ValueReaderB.readValue(slot.get(8090), Object.class, null));
                SparseArray settings;
                if (wrapper != null) {
                    settings = ThumbnailService.toSparseArray(ValueReaderB.readValue(wrapper.get(8089), Object.class, null));
                    config.settings = settings;
                    if (settings != null) {
                        config.extras = ThumbnailService.toSparseArray(ValueReaderB.readValue(settings.get(8443), Object.class, null));
                    }
                } else {
                    settings = ThumbnailService.toSparseArray(ValueReaderB.readValue(slot.get(8089), Object.class, null));
                    config.settings = settings;
                    if (settings != null) {
                        config.extras = ThumbnailService.toSparseArray(ValueReaderB.readValue(settings.get(8443), Object.class, null));
                    }
                }

                // From here to the end marker the block only writes a debug dump. Each value falls
                // back to 0, 0.0, false, an empty string or null when its container is missing,
                // and the block assigns nothing to config.
                DebugLogger.log("---------  sdk MediationAdSlotValueSet start ----");
                DebugLogger.log(new StringBuilder("getAdLoaderCallback：")
                        .append(config.hasAdItems() ? ValueReaderB.readValue(config.cacheItems.get(8011), Object.class, null) : null).toString());
                DebugLogger.log("getADNId：" + config.getPlacementId());
                DebugLogger.log(ModifierHelper.appendPair(new StringBuilder("getRitId："),
                        config.hasAdItems() ? (String) ValueReaderB.readValue(slot.get(4), String.class, null) : null, "getUserId：")
                        .append(config.getPlatformName()).toString());
                DebugLogger.log("getAdCount：" + config.getRefreshInterval());
                SparseArray sizes = config.settings;
                DebugLogger.log(new StringBuilder("getWidth：")
                        .append(sizes != null ? ((Integer) ValueReaderB.readValue(sizes.get(7), Integer.class, Integer.valueOf(0))).intValue() : 0).toString());
                DebugLogger.log(new StringBuilder("getHeight：")
                        .append(sizes != null ? ((Integer) ValueReaderB.readValue(sizes.get(8), Integer.class, Integer.valueOf(0))).intValue() : 0).toString());
                DebugLogger.log("getExpressWidth：" + config.getEcpm());
                SparseArray expressSizes = config.settings;
                DebugLogger.log(new StringBuilder("getExpressHeight：")
                        .append(expressSizes != null ? ((Float) ValueReaderB.readValue(expressSizes.get(9), Float.class, Float.valueOf(0.0F))).floatValue() : 0.0F).toString());
                SparseArray extras = config.extras;
                DebugLogger.log(new StringBuilder("isMuted：")
                        .append(extras != null ? ((Boolean) ValueReaderB.readValue(extras.get(8444), Boolean.class, Boolean.FALSE)).booleanValue() : false).toString());
                DebugLogger.log(new StringBuilder("isSplashShakeButton：")
                        .append(extras != null ? ((Boolean) ValueReaderB.readValue(extras.get(8445), Boolean.class, Boolean.FALSE)).booleanValue() : false).toString());
                DebugLogger.log(new StringBuilder("isSplashPreLoad：")
                        .append(extras != null ? ((Boolean) ValueReaderB.readValue(extras.get(8446), Boolean.class, Boolean.FALSE)).booleanValue() : false).toString());
                DebugLogger.log(new StringBuilder("getVolume：")
                        .append(extras != null ? ((Float) ValueReaderB.readValue(extras.get(8447), Float.class, Float.valueOf(0.0F))).floatValue() : 1.0F).toString());
                DebugLogger.log(new StringBuilder("isUseSurfaceView：")
                        .append(extras != null ? ((Boolean) ValueReaderB.readValue(extras.get(8448), Boolean.class, Boolean.FALSE)).booleanValue() : false).toString());
                DebugLogger.log("getExtraObject：" + config.getExtraMap());
                DebugLogger.log(new StringBuilder("isBidNotify：")
                        .append(extras != null ? ((Boolean) ValueReaderB.readValue(extras.get(8450), Boolean.class, Boolean.FALSE)).booleanValue() : false).toString());
                DebugLogger.log(ModifierHelper.appendPair(new StringBuilder("getScenarioId："),
                        extras != null ? (String) ValueReaderB.readValue(extras.get(8451), String.class, null) : "", "getRewardName：")
                        .append(config.getChannelName()).toString());
                DebugLogger.log("getRewardAmount：" + config.getChannelId());
                DebugLogger.log(new StringBuilder("isAllowShowCloseBtn：")
                        .append(extras != null ? ((Boolean) ValueReaderB.readValue(extras.get(8454), Boolean.class, Boolean.FALSE)).booleanValue() : false).toString());
                DebugLogger.log("isExpress：" + config.isReady());
                DebugLogger.log(new StringBuilder("getOrientation：")
                        .append(sizes != null ? ((Integer) ValueReaderB.readValue(sizes.get(16), Integer.class, Integer.valueOf(0))).intValue() : 2).toString());
                DebugLogger.log(ModifierHelper.appendPair(ModifierHelper.appendPair(new StringBuilder("getContentUrl："),
                        config.hasAdItems() ? (String) ValueReaderB.readValue(slot.get(8083), String.class, null) : "", "getDevices："),
                        config.hasAdItems() ? (String) ValueReaderB.readValue(slot.get(8084), String.class, null) : "", "getOriginType：")
                        .append(config.getRewardAmount()).toString());
                DebugLogger.log(new StringBuilder("getAdSubType：")
                        .append(config.hasAdItems()
                                ? ((Integer) ValueReaderB.readValue(config.cacheItems.get(8094), Integer.class, Integer.valueOf(0))).intValue() : 0)
                        .toString());

                StringBuilder appSidLine = new StringBuilder("getBaiduAppSid：");
                Map appSidMap = config.getExtraMap();
                Object appSidValue;
                String appSid;
                // Each extra-map entry is used only when it has the expected type; a missing map,
                // a missing key or a value of another type falls back to an empty string, 0 or
                // false.
                if (appSidMap != null && (appSidValue = appSidMap.get("key_baidu_appsid")) instanceof String) {
                    appSid = (String) appSidValue;
                } else {
                    appSid = "";
                }
                StringBuilder policyLine = ModifierHelper.appendPair(appSidLine, appSid, "getBaiduDownloadAppConfirmPolicy：");
                Map policyMap = config.getExtraMap();
                Object policyValue;
                int policy;
                if (policyMap != null && (policyValue = policyMap.get("key_baidu_down_app_config_policy")) instanceof Integer) {
                    policy = (Integer) policyValue;
                } else {
                    policy = 0;
                }
                DebugLogger.log(policyLine.append(policy).toString());

                StringBuilder countdownLine = new StringBuilder("getBaiduUseRewardCountdown：");
                Map countdownMap = config.getExtraMap();
                Object countdownValue;
                boolean useCountdown;
                if (countdownMap != null && (countdownValue = countdownMap.get("key_baidu_use_reward_countdown")) instanceof Boolean) {
                    useCountdown = (Boolean) countdownValue;
                } else {
                    useCountdown = false;
                }
                DebugLogger.log(countdownLine.append(useCountdown).toString());

                StringBuilder skipDialogLine = new StringBuilder("getBaiduShowDialogOnSkip：");
                Map skipDialogMap = config.getExtraMap();
                Object skipDialogValue;
                boolean showDialogOnSkip;
                if (skipDialogMap != null && (skipDialogValue = skipDialogMap.get("key_baidu_show_dialog_on_skip")) instanceof Boolean) {
                    showDialogOnSkip = (Boolean) skipDialogValue;
                } else {
                    showDialogOnSkip = false;
                }
                DebugLogger.log(skipDialogLine.append(showDialogOnSkip).toString());

                StringBuilder wifiLine = new StringBuilder("getBaiduCacheVideoOnlyWifi：");
                Map wifiMap = config.getExtraMap();
                Object wifiValue;
                boolean cacheOnlyWifi;
                if (wifiMap != null && (wifiValue = wifiMap.get("key_baidu_cache_video_only_wifi")) instanceof Boolean) {
                    cacheOnlyWifi = (Boolean) wifiValue;
                } else {
                    cacheOnlyWifi = false;
                }
                DebugLogger.log(wifiLine.append(cacheOnlyWifi).toString());

                Map requestMap = config.getExtraMap();
                DebugLogger.log(new StringBuilder("getBaiduRequestParameters：")
                        .append(requestMap != null ? requestMap.get("key_baidu_request_parameters") : null).toString());
                Map styleMap = config.getExtraMap();
                DebugLogger.log(new StringBuilder("getBaiduNativeSmartOptStyleParams：")
                        .append(styleMap != null ? styleMap.get("key_baidu_native_smart_opt_style_params") : null).toString());
                DebugLogger.log("getGdtMinVideoDuration：" + config.getGdtMinVideoDuration());
                DebugLogger.log("getGdtMaxVideoDuration：" + config.getGdtMaxVideoDuration());
                DebugLogger.log("getGdtVideoOption：" + config.getGdtVideoOption());
                Map gdtPolicyMap = config.getExtraMap();
                DebugLogger.log(new StringBuilder("getGdtDownAPPConfirmPolicy：")
                        .append(gdtPolicyMap != null ? gdtPolicyMap.get("key_gdt_down_app_config_policy") : null).toString());
                Map logoMap = config.getExtraMap();
                DebugLogger.log(new StringBuilder("getGdtNativeLogoParams：")
                        .append(logoMap != null ? logoMap.get("key_gdt_native_logo_params") : null).toString());
                SparseArray timeoutSettings = config.settings;
                // The load timeout falls back to 3000 both when the settings array is missing and
                // when its key 17 holds nothing.
                DebugLogger.log(new StringBuilder("getAdLoadTimeOut：")
                        .append(timeoutSettings != null ? ((Integer) ValueReaderB.readValue(timeoutSettings.get(17), Integer.class, Integer.valueOf(3000))).intValue() : 3000)
                        .toString());
                DebugLogger.log(new StringBuilder("getShakeViewWidth：")
                        .append(extras != null ? ((Float) ValueReaderB.readValue(extras.get(8455), Float.class, Float.valueOf(0.0F))).floatValue() : 0.0F).toString());
                DebugLogger.log(new StringBuilder("getShakeViewHeight：")
                        .append(extras != null ? ((Float) ValueReaderB.readValue(extras.get(8456), Float.class, Float.valueOf(0.0F))).floatValue() : 0.0F).toString());
                DebugLogger.log(new StringBuilder("getAdloadSeq：")
                        .append(config.hasAdItems() ? ((Integer) ValueReaderB.readValue(slot.get(20), Integer.class, Integer.valueOf(0))).intValue() : 0)
                        .toString());
                DebugLogger.log("getAdUnitId：null");
                DebugLogger.log(new StringBuilder("isSupportDeepLink：")
                        .append(config.hasAdItems() ? ((Boolean) ValueReaderB.readValue(slot.get(11), Boolean.class, Boolean.FALSE)).booleanValue() : false)
                        .toString());
                DebugLogger.log(new StringBuilder("getParams：")
                        .append(config.hasAdItems() ? (Map) ValueReaderB.readValue(config.cacheItems.get(8044), Map.class, null) : new HashMap())
                        .toString());
                DebugLogger.log("---------  初始化adn sdk MediationAdSlotValueSet end ----");
            }

            // valueSet and callback are swapped before the bidding check and before loadAd, so
            // from here on the loader talks to the callback found under item key 8011 instead of
            // the one given at construction.
            this.valueSet = config;
            this.callback = ValueReaderB.toFunction(config.hasAdItems() ? ValueReaderB.readValue(config.cacheItems.get(8011), Object.class, null) : null);
            // For example, an extra map holding bidding_token as the String "true" takes the
            // bidding branch; a Boolean true, any other text, a missing key or no map at all goes
            // to loadAd.
            Map extraMap = config.getExtraMap();
            // 竞价模式下只回传自身，不直接加载
            if (TextUtils.equals(extraMap != null && extraMap.get("bidding_token") instanceof String
                    ? (String) extraMap.get("bidding_token") : empty, "true")) {
                // In bidding mode with no callback neither branch runs: nothing is sent and loadAd
                // is not called.
                if (this.callback != null) {
                    SparseArray request = new SparseArray();
                    // The two command keys are filled by hand here: 8138 with a null result class,
                    // and this loader goes under 8043.
                    request.put(-99999987, 8138);
                    request.put(-99999985, null);
                    request.put(8043, this);
                    this.callback.apply(request);
                    return null;
                }
            } else {
                // Runs even when the slot was null, with a config that has no items and a context
                // that may be null.
                loadAd(config, context);
            }
        }

        return null;
    }

    /**
     * 设置描述
     */
    public void setDescription(String description){
        Function callback = this.callback;
        if (callback != null) {
            SparseArray ca = new SparseArray();
            // Command 8207 carries the text under 8058; null or empty text is passed through
            // unchanged, unlike setNonEmptyDescription.
            ButtonHelpers.putCall(8207, ca, - 99999987, - 99999985, Void.class);
            ca.put(8058, description);
            callback.apply(ca);
        }
    }

    /**
     * 设置样式
     */
    public void setAdStyle(int style){
        Function callback = this.callback;
        if (callback != null) {
            SparseArray ca = new SparseArray();
            // Command 8209 carries the style, autoboxed to Integer, under key 8060.
            ButtonHelpers.putCall(8209, ca, - 99999987, - 99999985, Void.class);
            ca.put(8060, style);
            callback.apply(ca);
        }
    }

    /**
     * 设置非空描述
     */
    public void setNonEmptyDescription(String description){
        Function callback = this.callback;
        // TextUtils.isEmpty is true for both null and a zero-length string, so neither reaches
        // callback; other text goes out as command 8208 under the same key 8058 that
        // setDescription uses.
        if (!TextUtils.isEmpty(description) && callback != null) {
            SparseArray ca = new SparseArray();
            ButtonHelpers.putCall(8208, ca, - 99999987, - 99999985, Void.class);
            ca.put(8058, description);
            callback.apply(ca);
        }
    }

    /**
     * 获取appId
     */
    public String getAppId() {
        if (callback != null) {
            SparseArray var = new SparseArray();
            ButtonHelpers.putCall(8137, var, - 99999987, - 99999985, String.class);
            // The reply is cast to String as it is, so a null reply returns null; the empty string
            // is returned only when there is no callback.
            return (String) callback.apply(var);
        }
        return "";
    }

    /**
     * 设置广告监听
     */
    public void setAdListener(Function listener) {
        if (this.callback != null) {
            SparseArray var = new SparseArray();
            ButtonHelpers.putCall(8112, var, - 99999987, - 99999985, Void.class);
            // The listener goes under 8303 together with code -1 and an empty message under 8014
            // and 8015, the same keys that notifyError and notifyAdFail use for their code and
            // message.
            var.put(8303, listener);
            var.put(8014, -1);
            var.put(8015, "");
            this.callback.apply(var);
        }
    }

    /**
     * 回调错误
     */
    public void notifyError(int code, String message) {
        if (callback != null) {
            SparseArray var = new SparseArray();
            // Command 8108 is sent, and putCodeAndMessage gets the code, the message and the
            // target keys 8014 and 8015.
            ButtonHelpers.putCall(8108, var, - 99999987, - 99999985, Void.class);
            ButtonHelpers.putCodeAndMessage(code, var, 8014, 8015, message);
            callback.apply(var);
        }
    }

    /**
     * 广告加载回调
     */
    public void notifyAdList(ArrayList ads) {
        if (callback != null) {
            SparseArray var = new SparseArray();
            // The command keys are set directly to 8107 and Object.class instead of through
            // ButtonHelpers.putCall.
            var.put(- 99999987,  8107);
            var.put(- 99999985, Object.class);
            // A new list is sent, so later adds or removes on the caller's list do not change what
            // callback holds, while the ad objects themselves are shared; ads must be non-null
            // whenever a callback exists.
            ArrayList<Object> copy = new ArrayList<>();
            for (Object ad : ads) {
                copy.add(ad);
            }
            var.put(8303, copy);
            callback.apply(var);
        }
    }

    /**
     * 广告回调
     */
    public void bindListeners(Function loader, Function ad) {
        SparseArray var = new SparseArray();
        // ad receives command 8128 with loader under 8035, the same announcement the kind-2
        // constructor sends with this; ad must be non-null and is called even when this loader has
        // no callback.
        ButtonHelpers.putCall(8128, var, - 99999987, - 99999985, Void.class);
        var.put(8035, loader);
        ad.apply(var);
        // Only when a callback exists is the single ad then reported through notifyAdList as a
        // one-element list.
        if (callback != null) {
            ArrayList list = new ArrayList();
            list.add(ad);
            notifyAdList(list);
        }
    }

    /** gdt信息流模板dislike接口无关闭原因 */
    public void notifyDislikeWithReasons(HashMap reasons) {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            // Command 8131 carries a fixed text under 8036 and the caller's map under 8037; the
            // map is passed on as it is, null included.
            ButtonHelpers.putCall(8131, var, - 99999987, - 99999985, Void.class);
            var.put(8036, "gdt信息流模板dislike接口无关闭原因");
            var.put(8037, reasons);
            callback.apply(var);
        }
    }

    /** gdt信息流模板dislike接口无关闭原因 */
    public void notifyDislikeCancel() {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            ButtonHelpers.putCall(8132, var, - 99999987, - 99999985, Void.class);
            // Command 8132 uses keys 8038 and 8039 for code -1 and the fixed text, not the 8014
            // and 8015 pair used by error events.
            ButtonHelpers.putCodeAndMessage(-1, var, 8038, 8039, "gdt信息流模板dislike接口无关闭原因");
            callback.apply(var);
        }
    }

    /** 分发事件 */
    public void dispatchEvent(SparseArray var) {
        Function callback = this.callback;
        if (callback != null) {
            // The caller's own array, not a copy, is handed to putCall and then to callback; when
            // callback is null the array is left untouched.
            ButtonHelpers.putCall(8140, var, - 99999987, - 99999985, Void.class);
            callback.apply(var);
        }
    }

    /** 分发广告展示 */
    public void notifyAdShow() {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            // Command 8130 carries no data besides the command entries; click, close, reward,
            // complete and skip below follow the same pattern.
            ButtonHelpers.putCall(8130, var, - 99999987, - 99999985, Void.class);
            callback.apply(var);
        }
    }

    /** 分发广告点击 */
    public void notifyAdClick() {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            // Command 8113 reports the click.
            ButtonHelpers.putCall(8113, var, - 99999987, - 99999985, Void.class);
            callback.apply(var);
        }
    }

    /**  分发广告关闭 */
    public void notifyAdClose() {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            // Command 8118 reports the close.
            ButtonHelpers.putCall(8118, var, - 99999987, - 99999985, Void.class);
            callback.apply(var);
        }
    }

    /** 分发广告失败 */
    public void notifyAdFail(int code, String message) {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            // Command 8117 puts the code and message under the same keys 8014 and 8015 as
            // notifyError, but with a different command id, 8108 there.
            ButtonHelpers.putCall(8117, var, - 99999987, - 99999985, Void.class);
            ButtonHelpers.putCodeAndMessage(code, var, 8014, 8015, message);
            callback.apply(var);
        }
    }
    /**  分发广告奖励 */
    public void notifyAdReward() {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            // Command 8146 reports the reward.
            ButtonHelpers.putCall(8146, var, - 99999987, - 99999985, Void.class);
            callback.apply(var);
        }
    }
    /**  分发广告视频播放完毕 */
    public void notifyAdComplete() {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            // Command 8150 reports playback completion.
            ButtonHelpers.putCall(8150, var, - 99999987, - 99999985, Void.class);
            callback.apply(var);
        }
    }

    /** 分发广告跳过 */
    public void notifyAdSkip() {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            // Command 8145 reports the skip.
            ButtonHelpers.putCall(8145, var, - 99999987, - 99999985, Void.class);
            callback.apply(var);
        }
    }

    /** 分发渲染失败 */
    public void notifyRenderFailed(NativeExpressADView view) {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            ButtonHelpers.putCall(8134, var, - 99999987, - 99999985, Void.class);
            // The failed view goes under 8042 with the fixed code 80003 and a fixed message under
            // 8014 and 8015, whatever the actual render error was.
            var.put(8042, view);
            var.put(8014, 80003);
            var.put(8015, "渲染失败");
            callback.apply(var);
        }
    }

    /** 分发模版广告宽高 */
    public void notifyExpressSize() {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            ButtonHelpers.putCall(8133, var, - 99999987, - 99999985, Void.class);
            // The constants -1f and -2f are always sent under 8040 and 8041; the float literals
            // are boxed as Float, not Integer.
            var.put(8040, -1f);
            var.put(8041, -2f);
            callback.apply(var);
        }
    }

    /**
     * 通知本次竞价的价格
     */
    public void notifyBidPrice(double price) {
        Function callback = this.callback;
        if (callback != null) {
            SparseArray var = new SparseArray();
            ButtonHelpers.putCall(8111, var, - 99999987, - 99999985, Void.class);
            // The price is autoboxed to Double under key 8016 with command 8111; its range is not
            // checked here.
            var.put(8016, price);
            callback.apply(var);
        }
    }
}
