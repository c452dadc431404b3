/*
 * Connects a mediation ad slot to a loader-side function through SparseArray messages keyed by
 * integers. On request code 8241, applyFunction unpacks a context and slot parameters into an
 * AdConfig and logs them. It then stores that config in valueSet and takes the function under key
 * 8011 as invoker. Finally it either hands this adapter to invoker for bidding or calls the
 * subclass's loadAd. Most remaining methods build a request SparseArray with a code and an
 * expected result type and apply invoker to it. They do nothing or return defaults until invoker
 * is set, either by applyFunction or by the two-argument constructor.
 */
package app.sdk.bridge;

import ads.config.AdConfig;
import ads.text.ModifierHelper;

import app.sparse.SparseBridge;
import app.sparse.SparseArrays;

import util.AdLog;
import util.TypeCast;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

import helpers.ButtonHelpers;

public abstract class MediationAdSlotAdapter extends SparseBridge {
    /**
     * 0 from the no-argument constructor and 1 from the constructor that presets valueSet and
     * invoker.
     */
    public final int variant;
    /**
     * Function that every request array is applied to. It is null until a code-8241 call or the
     * two-argument constructor sets it, and the request methods check it first.
     */
    public Function invoker;
    /**
     * Config from the latest code-8241 call or from the two-argument constructor; getAdnId reads
     * its placement id.
     */
    public AdConfig valueSet;

    public MediationAdSlotAdapter() {
        this.variant = 0;
    }

    @Override
    public Object applyFunction(int i, SparseArray sparseArray, Class cls) {
        // Any other code skips all setup and goes straight to dispatch, which returns null unless
        // a subclass overrides it.
        if (i != 8241) {
            return dispatch(i, sparseArray, cls);
        }
        // The context is read from key 8009, with null as the castOrDefault default, and is passed
        // to loadAd unchanged, so loadAd must accept a null context.
        Context context = (Context) TypeCast.castOrDefault(sparseArray.get(8009), Context.class, null);
        SparseArray slotParams = SparseArrays.toSparseArray(TypeCast.castOrDefault(sparseArray.get(8424), Object.class, null));
        // A new AdConfig is built on every 8241 call, even when slotParams is null, so valueSet
        // never keeps an earlier config.
        AdConfig adConfig = new AdConfig(0);
        String fallbackToken = "";
        // Without slot parameters the logging block is skipped, but valueSet, invoker and the
        // bid-or-load step below still run.
        if (slotParams != null) {
            adConfig.cacheItems = slotParams;
            // Settings sit under key 8089, either inside a wrapper at key 8090 or directly in
            // slotParams; the wrapper wins when present, and extras are then read from key 8443 of
            // whichever settings array was found.
            SparseArray wrappedParams = SparseArrays.toSparseArray(TypeCast.castOrDefault(slotParams.get(8090), Object.class, null));
            if (wrappedParams != null) {
                SparseArray settingsParams = SparseArrays.toSparseArray(TypeCast.castOrDefault(wrappedParams.get(8089), Object.class, null));
                adConfig.settings = settingsParams;
                if (settingsParams != null) {
                    adConfig.extras = SparseArrays.toSparseArray(TypeCast.castOrDefault(settingsParams.get(8443), Object.class, null));
                }
            } else {
                SparseArray settingsParams = SparseArrays.toSparseArray(TypeCast.castOrDefault(slotParams.get(8089), Object.class, null));
                adConfig.settings = settingsParams;
                if (settingsParams != null) {
                    adConfig.extras = SparseArrays.toSparseArray(TypeCast.castOrDefault(settingsParams.get(8443), Object.class, null));
                }
            }
            // The log block reads values for output only. It assigns no adConfig field and feeds
            // nothing to the bid-or-load step.
            AdLog.log("---------  sdk MediationAdSlotValueSet start ----");
            StringBuilder callbackBuilder = new StringBuilder("getAdLoaderCallback：");
            // This is the same key-8011 entry that later becomes invoker.
            callbackBuilder.append(adConfig.hasAdItems() ? TypeCast.castOrDefault(adConfig.cacheItems.get(8011), Object.class, null) : null);
            AdLog.log(callbackBuilder.toString());
            AdLog.log("getADNId：" + adConfig.getPlacementId());
            StringBuilder ritIdBuilder = ModifierHelper.appendString(new StringBuilder("getRitId："),
                    adConfig.hasAdItems() ? (String) TypeCast.castOrDefault(slotParams.get(4), String.class, null) : null, "getUserId：");
            SparseArray userSettings = adConfig.settings;
            StringBuilder userIdBuilder = ModifierHelper.appendString(ritIdBuilder,
                    userSettings != null ? (String) TypeCast.castOrDefault(userSettings.get(15), String.class, null) : "", "getAdCount：");
            SparseArray settings = adConfig.settings;
            // Fallbacks differ by case: a null settings array logs an ad count of 1, while a
            // present array uses the default 0 given to castOrDefault.
            AdLog.log(userIdBuilder.append(settings != null
                    ? ((Integer) TypeCast.castOrDefault(settings.get(13), Integer.class, 0)).intValue() : 1).toString());
            AdLog.log("getWidth：" + adConfig.getPriority());
            AdLog.log("getHeight：" + adConfig.getMaterialType());
            StringBuilder expressWidthBuilder = new StringBuilder("getExpressWidth：");
            expressWidthBuilder.append(settings != null ? ((Float) TypeCast.castOrDefault(settings.get(10), Float.class, Float.valueOf(0.0f))).floatValue() : 0.0f);
            AdLog.log(expressWidthBuilder.toString());
            StringBuilder expressHeightBuilder = new StringBuilder("getExpressHeight：");
            expressHeightBuilder.append(settings != null ? ((Float) TypeCast.castOrDefault(settings.get(9), Float.class, Float.valueOf(0.0f))).floatValue() : 0.0f);
            AdLog.log(expressHeightBuilder.toString());
            AdLog.log("isMuted：" + adConfig.isDownloadEnabled());
            StringBuilder splashBuilder = new StringBuilder("isSplashShakeButton：");
            SparseArray extras = adConfig.extras;
            // Volume follows the same pattern: a null extras array logs 1.0, while a present one
            // uses 0.0 as the castOrDefault default.
            AdLog.log(ModifierHelper.appendBoolean(ModifierHelper.appendBoolean(splashBuilder,
                    extras != null ? ((Boolean) TypeCast.castOrDefault(extras.get(8445), Boolean.class, Boolean.FALSE)).booleanValue() : false,
                    "isSplashPreLoad："),
                    extras != null ? ((Boolean) TypeCast.castOrDefault(extras.get(8446), Boolean.class, Boolean.FALSE)).booleanValue() : false,
                    "getVolume：")
                    .append(extras != null ? ((Float) TypeCast.castOrDefault(extras.get(8447), Float.class, Float.valueOf(0.0f))).floatValue()
                    : 1.0f).toString());
            StringBuilder surfaceViewBuilder = new StringBuilder("isUseSurfaceView：");
            SparseArray surfaceExtras = adConfig.extras;
            AdLog.log(ModifierHelper.appendBoolean(surfaceViewBuilder,
                    surfaceExtras != null ? ((Boolean) TypeCast.castOrDefault(surfaceExtras.get(8448), Boolean.class, Boolean.FALSE)).booleanValue()
                    : false, "getExtraObject：").append(adConfig.getExtraMap()).toString());
            AdLog.log("isBidNotify：" + adConfig.isSkipEnabled());
            StringBuilder scenarioBuilder = ModifierHelper.appendString(new StringBuilder("getScenarioId："),
                    extras != null ? (String) TypeCast.castOrDefault(extras.get(8451), String.class, null) : "", "getRewardName：");
            SparseArray rewardExtras = adConfig.extras;
            StringBuilder rewardNameBuilder = ModifierHelper.appendString(scenarioBuilder,
                    rewardExtras != null ? (String) TypeCast.castOrDefault(rewardExtras.get(8452), String.class, null) : "", "getRewardAmount：");
            SparseArray amountExtras = adConfig.extras;
            AdLog.log(rewardNameBuilder.append(amountExtras != null
                    ? ((Integer) TypeCast.castOrDefault(amountExtras.get(8453), Integer.class, 0)).intValue() : 0).toString());
            // isExpress needs both hasAdItems and key 8033 of slotParams. Orientation logs 2 for a
            // null settings array and 0 as the castOrDefault default.
            AdLog.log(ModifierHelper.appendBoolean(ModifierHelper.appendBoolean(new StringBuilder("isAllowShowCloseBtn："),
                    extras != null ? ((Boolean) TypeCast.castOrDefault(extras.get(8454), Boolean.class, Boolean.FALSE)).booleanValue() : false,
                    "isExpress："), adConfig.hasAdItems() && (Boolean) TypeCast.castOrDefault(slotParams.get(8033), Boolean.class, Boolean.FALSE),
                    "getOrientation：")
                    .append(settings != null
                    ? ((Integer) TypeCast.castOrDefault(settings.get(16), Integer.class, 0)).intValue() : 2).toString());
            AdLog.log(ModifierHelper.appendString(ModifierHelper.appendString(new StringBuilder("getContentUrl："),
                    adConfig.hasAdItems() ? (String) TypeCast.castOrDefault(slotParams.get(8083), String.class, null) : "", "getDevices："),
                    adConfig.hasAdItems() ? (String) TypeCast.castOrDefault(slotParams.get(8084), String.class, null) : "", "getOriginType：")
                    .append(adConfig.getRewardAmount()).toString());
            StringBuilder subTypeBuilder = new StringBuilder("getAdSubType：");
            subTypeBuilder.append(adConfig.hasAdItems() ? ((Integer) TypeCast.castOrDefault(slotParams.get(8094), Integer.class, 0)).intValue() : 0);
            AdLog.log(subTypeBuilder.toString());
            AdLog.log("getBaiduAppSid：" + adConfig.getBaiduAppsId());
            StringBuilder downloadPolicyBuilder = new StringBuilder("getBaiduDownloadAppConfirmPolicy：");
            Map extraMap = adConfig.getExtraMap();
            Object policyValue;
            int downloadPolicy;
            // Each typed extra-map lookup checks the value with instanceof. A missing key or a
            // value of another type therefore logs 0 or false instead of throwing
            // ClassCastException.
            if (extraMap != null && (policyValue = extraMap.get("key_baidu_down_app_config_policy")) instanceof Integer) {
                downloadPolicy = (Integer) policyValue;
            } else {
                downloadPolicy = 0;
            }
            AdLog.log(downloadPolicyBuilder.append(downloadPolicy).toString());
            StringBuilder countdownBuilder = new StringBuilder("getBaiduUseRewardCountdown：");
            Map extraMap2 = adConfig.getExtraMap();
            Object countdownValue;
            boolean useRewardCountdown;
            if (extraMap2 != null && (countdownValue = extraMap2.get("key_baidu_use_reward_countdown")) instanceof Boolean) {
                useRewardCountdown = (Boolean) countdownValue;
            } else {
                useRewardCountdown = false;
            }
            StringBuilder skipDialogBuilder = ModifierHelper.appendBoolean(countdownBuilder, useRewardCountdown, "getBaiduShowDialogOnSkip：");
            Map extraMap3 = adConfig.getExtraMap();
            Object skipDialogValue;
            boolean showDialogOnSkip;
            if (extraMap3 != null && (skipDialogValue = extraMap3.get("key_baidu_show_dialog_on_skip")) instanceof Boolean) {
                showDialogOnSkip = (Boolean) skipDialogValue;
            } else {
                showDialogOnSkip = false;
            }
            AdLog.log(ModifierHelper.appendBoolean(skipDialogBuilder, showDialogOnSkip, "getBaiduCacheVideoOnlyWifi：")
                    .append(adConfig.isBaiduVideoCacheWifiOnly()).toString());
            AdLog.log("getBaiduRequestParameters：" + adConfig.getBaiduRequestParameters());
            StringBuilder smartOptBuilder = new StringBuilder("getBaiduNativeSmartOptStyleParams：");
            Map extraMap4 = adConfig.getExtraMap();
            // This lookup and the later video-option, download-policy and logo lookups append the
            // raw map value without a type check, printing null when the key is absent.
            smartOptBuilder.append(extraMap4 != null ? extraMap4.get("key_baidu_native_smart_opt_style_params") : null);
            AdLog.log(smartOptBuilder.toString());
            StringBuilder minDurationBuilder = new StringBuilder("getGdtMinVideoDuration：");
            Map extraMap5 = adConfig.getExtraMap();
            Object minDurationValue;
            int minVideoDuration;
            if (extraMap5 != null && (minDurationValue = extraMap5.get("key_gdt_min_video_duration")) instanceof Integer) {
                minVideoDuration = (Integer) minDurationValue;
            } else {
                minVideoDuration = 0;
            }
            AdLog.log(minDurationBuilder.append(minVideoDuration).toString());
            StringBuilder maxDurationBuilder = new StringBuilder("getGdtMaxVideoDuration：");
            Map extraMap6 = adConfig.getExtraMap();
            Object maxDurationValue;
            int maxVideoDuration;
            if (extraMap6 != null && (maxDurationValue = extraMap6.get("key_gdt_max_video_duration")) instanceof Integer) {
                maxVideoDuration = (Integer) maxDurationValue;
            } else {
                maxVideoDuration = 0;
            }
            AdLog.log(maxDurationBuilder.append(maxVideoDuration).toString());
            StringBuilder videoOptionBuilder = new StringBuilder("getGdtVideoOption：");
            Map extraMap7 = adConfig.getExtraMap();
            videoOptionBuilder.append(extraMap7 != null ? extraMap7.get("key_gdt_video_option") : null);
            AdLog.log(videoOptionBuilder.toString());
            StringBuilder gdtPolicyBuilder = new StringBuilder("getGdtDownAPPConfirmPolicy：");
            Map extraMap8 = adConfig.getExtraMap();
            gdtPolicyBuilder.append(extraMap8 != null ? extraMap8.get("key_gdt_down_app_config_policy") : null);
            AdLog.log(gdtPolicyBuilder.toString());
            StringBuilder logoParamsBuilder = new StringBuilder("getGdtNativeLogoParams：");
            Map extraMap9 = adConfig.getExtraMap();
            logoParamsBuilder.append(extraMap9 != null ? extraMap9.get("key_gdt_native_logo_params") : null);
            AdLog.log(logoParamsBuilder.toString());
            StringBuilder timeoutBuilder = new StringBuilder("getAdLoadTimeOut：");
            SparseArray timeoutSettings = adConfig.settings;
            // The load timeout logs 3000 both when settings is null and as the castOrDefault
            // default.
            timeoutBuilder.append(timeoutSettings != null ? ((Integer) TypeCast.castOrDefault(timeoutSettings.get(17), Integer.class, 3000)).intValue() : 3000);
            AdLog.log(timeoutBuilder.toString());
            AdLog.log("getShakeViewWidth：" + adConfig.getHeightRatio());
            AdLog.log("getShakeViewHeight：" + adConfig.getWidthRatio());
            StringBuilder loadSeqBuilder = new StringBuilder("getAdloadSeq：");
            loadSeqBuilder.append(adConfig.hasAdItems() ? ((Integer) TypeCast.castOrDefault(slotParams.get(20), Integer.class, 0)).intValue() : 0);
            AdLog.log(loadSeqBuilder.toString());
            // The ad unit id is logged as a fixed null; it is not read from any array.
            AdLog.log("getAdUnitId：null");
            // When hasAdItems is false, getParams falls back to an empty HashMap, so the log shows
            // {} instead of null.
            AdLog.log(ModifierHelper.appendBoolean(new StringBuilder("isSupportDeepLink："),
                    adConfig.hasAdItems() ? ((Boolean) TypeCast.castOrDefault(slotParams.get(11), Boolean.class, Boolean.FALSE)).booleanValue() : false,
                    "getParams：")
                    .append(adConfig.hasAdItems() ? (Map) TypeCast.castOrDefault(slotParams.get(8044), Map.class, null) : new HashMap()).toString());
            AdLog.log("---------  初始化adn sdk MediationAdSlotValueSet end ----");
        }
        // invoker is set before loadAd runs, so a subclass's loadAd can report back through
        // notifyError, setBidPrice and the other request methods.
        this.valueSet = adConfig;
        this.invoker = TypeCast.asFunction(adConfig.hasAdItems() ? TypeCast.castOrDefault(adConfig.cacheItems.get(8011), Object.class, null) : null);
        // Only the exact String "true" under bidding_token takes the bidding path. A missing or
        // non-String entry compares fallbackToken instead and leads to loadAd.
        Map extraMap10 = adConfig.getExtraMap();
        // With a bidding token the adapter is handed to the loader callback instead of loading the ad here.
        if (TextUtils.equals(extraMap10 != null && extraMap10.get("bidding_token") instanceof String
                ? (String) extraMap10.get("bidding_token") : fallbackToken, "true")) {
            // On the bidding path with a null invoker, nothing is sent and loadAd is not called
            // either.
            if (this.invoker != null) {
                SparseArray biddingArray = new SparseArray<>();
                // The request code 8138 goes under -99999987, and the -99999985 slot, which
                // setOptions fills with Object.class, is null here.
                biddingArray.put(-99999987, 8138);
                biddingArray.put(-99999985, null);
                biddingArray.put(8043, this);
                this.invoker.apply(biddingArray);
            }
        } else {
            loadAd(adConfig, context);
        }
        // This also runs for code 8241, after the bid-or-load step, so an overriding dispatch sees
        // the new valueSet and invoker; its result is what applyFunction returns.
        return dispatch(i, sparseArray, cls);
    }

    @Override
    public final SparseArray get() {
        switch (variant) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    /**
     * Called only from applyFunction for 8241 requests that do not take the bidding path, with the
     * freshly built config.
     */
    public abstract void loadAd(AdConfig adConfig, Context context);

    public Object dispatch(int i, SparseArray sparseArray, Class cls) {
        return null;
    }

    /**
     * Sends request 8137 with String.class and casts the reply. It returns an empty string without
     * an invoker, but returns null if invoker replies null.
     */
    public String getSlotId() {
        if (this.invoker == null) {
            return "";
        }
        SparseArray sparseArray = new SparseArray<>();
        ButtonHelpers.setup(8137, sparseArray, -99999987, -99999985, String.class);
        return (String) this.invoker.apply(sparseArray);
    }

    /**
     * Returns null when valueSet is unset, as after no-argument construction and before any 8241
     * call.
     */
    public String getAdnId() {
        AdConfig adConfig = this.valueSet;
        if (adConfig != null) {
            return adConfig.getPlacementId();
        }
        return null;
    }

    /**
     * Sends request 8127 and converts the reply with TypeCast.asFunction; returns null without an
     * invoker.
     */
    public Function getAdLoaderCallback() {
        if (this.invoker == null) {
            return null;
        }
        SparseArray sparseArray = new SparseArray<>();
        ButtonHelpers.setup(8127, sparseArray, -99999987, -99999985, Object.class);
        return TypeCast.asFunction(this.invoker.apply(sparseArray));
    }

    /**
     * This check and the next two send codes 8110, 8141 and 8136 with Boolean.class. Each treats a
     * null reply as false, so a missing invoker and a null answer look the same.
     */
    public boolean isBiddingAd() {
        if (this.invoker == null) {
            return false;
        }
        SparseArray sparseArray = new SparseArray<>();
        ButtonHelpers.setup(8110, sparseArray, -99999987, -99999985, Boolean.class);
        Boolean bool = (Boolean) this.invoker.apply(sparseArray);
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    public boolean isClickable() {
        if (this.invoker == null) {
            return false;
        }
        SparseArray sparseArray = new SparseArray<>();
        ButtonHelpers.setup(8141, sparseArray, -99999987, -99999985, Boolean.class);
        Boolean bool = (Boolean) this.invoker.apply(sparseArray);
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    public boolean isSupportDeepLink() {
        if (this.invoker == null) {
            return false;
        }
        SparseArray sparseArray = new SparseArray<>();
        ButtonHelpers.setup(8136, sparseArray, -99999987, -99999985, Boolean.class);
        Boolean bool = (Boolean) this.invoker.apply(sparseArray);
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    public void notifyError(int i, String str) {
        if (this.invoker == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray<>();
        ButtonHelpers.setup(8108, sparseArray, -99999987, -99999985, Void.class);
        // Code and message go to ButtonHelpers.putCodeAndMessage along with keys 8014 and 8015.
        ButtonHelpers.putCodeAndMessage(i, sparseArray, 8014, 8015, str);
        this.invoker.apply(sparseArray);
    }

    /**
     * The price is boxed to a Double under key 8016 with request code 8111.
     */
    public void setBidPrice(double price) {
        if (this.invoker == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray<>();
        ButtonHelpers.setup(8111, sparseArray, -99999987, -99999985, Void.class);
        sparseArray.put(8016, price);
        this.invoker.apply(sparseArray);
    }

    public void setExtraInfo(String str) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either is dropped
        // before any request is built.
        if (!TextUtils.isEmpty(str) && this.invoker != null) {
            SparseArray sparseArray = new SparseArray<>();
            ButtonHelpers.setup(8208, sparseArray, -99999987, -99999985, Void.class);
            sparseArray.put(8058, str);
            this.invoker.apply(sparseArray);
        }
    }

    public void setInteractionListener(Function function) {
        if (this.invoker == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray<>();
        ButtonHelpers.setup(8112, sparseArray, -99999987, -99999985, Void.class);
        // The listener goes under key 8303, the same key setOptions uses for its option list.
        sparseArray.put(8303, function);
        // Fills 8014 and 8015 with -1 and an empty string. notifyError passes these same keys to
        // putCodeAndMessage with a code and message.
        sparseArray.put(8014, -1);
        sparseArray.put(8015, "");
        this.invoker.apply(sparseArray);
    }

    /**
     * function2 receives request 8128, with function under key 8035, even when invoker is null, so
     * function2 must not be null. Only when an invoker exists is function2 also forwarded through
     * setOptions as a one-element list.
     */
    public void setListeners(Object function, Function function2) {
        SparseArray sparseArray = new SparseArray<>();
        ButtonHelpers.setup(8128, sparseArray, -99999987, -99999985, Void.class);
        sparseArray.put(8035, function);
        function2.apply(sparseArray);
        if (this.invoker != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(function2);
            setOptions(arrayList);
        }
    }

    public void setOptions(ArrayList arrayList) {
        if (this.invoker == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray<>();
        // The two header keys are filled by hand here, code 8107 and Object.class, the same keys
        // the other requests pass to ButtonHelpers.setup.
        sparseArray.put(-99999987, 8107);
        sparseArray.put(-99999985, Object.class);
        // The list is copied element by element, so later changes to the caller's list do not
        // reach the sent message.
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(it.next());
        }
        sparseArray.put(8303, arrayList2);
        this.invoker.apply(sparseArray);
    }

    /**
     * Presets valueSet and invoker, so the request methods and getAdnId work without any
     * applyFunction call.
     */
    public MediationAdSlotAdapter(AdConfig adConfig, Function function) {
        this.variant = 1;
        this.valueSet = adConfig;
        this.invoker = function;
    }
}
