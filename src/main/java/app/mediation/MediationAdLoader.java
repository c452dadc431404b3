/*
 * Base class for an ad-network loader that talks to its host through one Function<SparseArray,
 * Object> callback, mappingF. Every request to the host is a SparseArray keyed by integer slots
 * and tagged with an action code. applyFunction action 8241 builds an AdConfig from incoming data,
 * logs its values, stores it in payload and replaces mappingF with the callback found in the
 * config. It then either hands the loader to that callback for bidding or calls the subclass's
 * loadAd. The report methods and the isReady and isCached queries do nothing, or answer false,
 * until mappingF is set, so they only take effect after a constructor or action 8241 supplies a
 * callback.
 */
package app.mediation;

import ads.config.AdConfig;
import ads.text.ModifierHelper;

import util.AdLogger;
import util.ConfigReader;

import app.sparse.SparseArrays;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import app.sparse.SparseBridge;
import helpers.ButtonHelpers;

/**
 * Subclasses supply only loadAd; every other method here routes through the shared mappingF
 * callback.
 */
public abstract class MediationAdLoader extends SparseBridge {
    /**
     * Records which constructor built the instance: 0 for the no-arg form, 1 for the config form,
     * 2 for the wrapping form; only get() switches on it.
     */
    public final int kind;
    /**
     * Holds the AdConfig or the wrapped loader, depending on the constructor; action 8241 always
     * overwrites it with a freshly parsed AdConfig.
     */
    public Object payload;
    /**
     * Single channel to the host; each report method checks it for null first and silently skips
     * the call when it is absent.
     */
    public Function<SparseArray, Object> mappingF;

    /**
     * Leaves payload and mappingF null, so every report call is a no-op until action 8241 installs
     * a callback.
     */
    public MediationAdLoader() {
        super();
        this.kind = 0;
    }

    public MediationAdLoader(AdConfig adConfig, Function<SparseArray, Object> mappingF) {
        super();
        this.kind = 1;
        this.mappingF = mappingF;
        this.payload = adConfig;
    }

    /**
     * Registers the new loader with mappingF from inside the constructor, so mappingF must be
     * non-null here or a NullPointerException is thrown. The callback also receives this before
     * any subclass constructor body or field initializer has run.
     */
    public MediationAdLoader(MediationAdLoader mediationAdLoader, Function<SparseArray, Object> mappingF) {
        super();
        this.kind = 2;
        this.payload = mediationAdLoader;
        this.mappingF = mappingF;

        // Register this loader with the callback function
        SparseArray sparseAdapterWrapper = new SparseArray();
        // putAction is passed the action code, the request map, the two slot keys that
        // reportLoaded and the bidding branch fill by hand, and an expected result type.
        ButtonHelpers.putAction((int) 8128, sparseAdapterWrapper, -99999987, -99999985, Void.class);
        sparseAdapterWrapper.put(8035, this);
        mappingF.apply(sparseAdapterWrapper);
    }

    /**
     * Asks the host for action 8127 and converts the returned object with ConfigReader.toFunction;
     * returns null without a host call when no callback is set.
     */
    public Function<SparseArray, Object> getMediationInfo() {
        if (mappingF != null) {
            SparseArray sparseAdConfig = new SparseArray();
            ButtonHelpers.putAction((int) 8127, sparseAdConfig, -99999987, -99999985, Object.class);
            Object result = mappingF.apply(sparseAdConfig);
            return (Function<SparseArray, Object>) ConfigReader.toFunction(result);
        }
        return null;
    }

    @Override
    public Object applyFunction(int action, SparseArray data, Class wrapperType) {
        switch (action) {
            case 8241: {
                // Parse the ad slot values, log them, then either hand off for bidding or start loading
                Context context = (Context) ConfigReader.castOrDefault(data.get(8009), Context.class, null);
                SparseArray sparseAdConfigData = SparseArrays.toSparseArray(ConfigReader.castOrDefault(data.get(8424), Object.class, null));
                // Created even when slot 8424 is missing, so payload is replaced on every 8241
                // call and loadAd can receive a config with no cache items.
                AdConfig adConfig = new AdConfig(4);

                if (sparseAdConfigData != null) {
                    adConfig.cacheItems = sparseAdConfigData;

                    // Extract nested settings from config data
                    SparseArray adsMap = SparseArrays.toSparseArray(ConfigReader.castOrDefault(sparseAdConfigData.get(8090), Object.class, null));
                    if (adsMap != null) {
                        SparseArray adConfig2 = SparseArrays.toSparseArray(ConfigReader.castOrDefault(adsMap.get(8089), Object.class, null));
                        adConfig.settings = adConfig2;
                        if (adConfig2 != null) {
                            adConfig.extras = SparseArrays.toSparseArray(ConfigReader.castOrDefault(adConfig2.get(8443), Object.class, null));
                        }
                    } else {
                        SparseArray adConfig2 = SparseArrays.toSparseArray(ConfigReader.castOrDefault(sparseAdConfigData.get(8089), Object.class, null));
                        adConfig.settings = adConfig2;
                        if (adConfig2 != null) {
                            adConfig.extras = SparseArrays.toSparseArray(ConfigReader.castOrDefault(adConfig2.get(8443), Object.class, null));
                        }
                    }

                    // Log ad slot values
                    AdLogger.log("---------  sdk MediationAdSlotValueSet start ----");
                    AdLogger.log("getAdLoaderCallback：" + (adConfig.hasAdItems() ? ConfigReader.castOrDefault(adConfig.cacheItems.get(8011), Object.class, null) : null));
                    AdLogger.log("getADNId：" + adConfig.getPlacementId());
                    String b = "getRitId：";
                    AdLogger.log(ModifierHelper.appendPair(ModifierHelper.appendPair(new StringBuilder(b),
                            adConfig.hasAdItems() ? (String) ConfigReader.castOrDefault(sparseAdConfigData.get(4), String.class, null) : null,
                            "getUserId："), adConfig.settings != null ? (String) ConfigReader.castOrDefault(adConfig.settings.get(15), String.class, null) : "",
                            "getAdCount：").append(adConfig.getRefreshInterval()).toString());
                    AdLogger.log("getWidth：" + adConfig.getPriority());
                    AdLogger.log("getHeight：" + adConfig.getMaterialType());
                    AdLogger.log("getExpressWidth：" + adConfig.getEcpm());
                    // With no settings, or a non-Float slot 9, the logged value falls back to 0.0.
                    AdLogger.log("getExpressHeight：" + (adConfig.settings != null ? ((Float) ConfigReader.castOrDefault(adConfig.settings.get(9), Float.class, 0.0f)).floatValue() : 0.0f));
                    AdLogger.log("isMuted：" + adConfig.isDownloadEnabled());
                    AdLogger.log("isSplashShakeButton：" + (adConfig.extras != null ? ((Boolean) ConfigReader.castOrDefault(adConfig.extras.get(8445), Boolean.class, false)).booleanValue() : false));
                    AdLogger.log("isSplashPreLoad：" + (adConfig.extras != null ? ((Boolean) ConfigReader.castOrDefault(adConfig.extras.get(8446), Boolean.class, false)).booleanValue() : false));
                    // The fallback differs by case: 1.0 when extras is null, but 0.0 when extras
                    // exists and slot 8447 is missing or not a Float.
                    AdLogger.log("getVolume：" + (adConfig.extras != null ? ((Float) ConfigReader.castOrDefault(adConfig.extras.get(8447), Float.class, 0.0f)).floatValue() : 1.0f));
                    AdLogger.log("isUseSurfaceView：" + (adConfig.extras != null ? ((Boolean) ConfigReader.castOrDefault(adConfig.extras.get(8448), Boolean.class, false)).booleanValue() : false));
                    AdLogger.log("getExtraObject：" + adConfig.getExtraMap());
                    AdLogger.log("isBidNotify：" + (adConfig.extras != null ? ((Boolean) ConfigReader.castOrDefault(adConfig.extras.get(8450), Boolean.class, false)).booleanValue() : false));

                    // When extras is null these parts log as empty text. When extras exists but a
                    // string slot is missing, castOrDefault's null default is concatenated
                    // instead.
                    AdLogger.log("getScenarioId：" + (adConfig.extras != null ? (String) ConfigReader.castOrDefault(adConfig.extras.get(8451), String.class, null) : "")
                            + "getRewardName：" + (adConfig.extras != null ? (String) ConfigReader.castOrDefault(adConfig.extras.get(8452), String.class, null) : "")
                            + "getRewardAmount：" + (adConfig.extras != null ? ((Integer) ConfigReader.castOrDefault(adConfig.extras.get(8453), Integer.class, 0)).intValue() : 0));
                    AdLogger.log("isAllowShowCloseBtn：" + (adConfig.extras != null ? ((Boolean) ConfigReader.castOrDefault(adConfig.extras.get(8454), Boolean.class, false)).booleanValue() : false));

                    AdLogger.log("isExpress：" + adConfig.isReady());
                    AdLogger.log("getOrientation：" + adConfig.getCacheStrategy());

                    AdLogger.log(ModifierHelper.appendPair(new StringBuilder("getContentUrl："),
                            adConfig.hasAdItems() ? (String) ConfigReader.castOrDefault(sparseAdConfigData.get(8083), String.class, null) : "",
                            "getDevices：").append(adConfig.hasAdItems() ? (String) ConfigReader.castOrDefault(sparseAdConfigData.get(8084), String.class, null) : "").append("getOriginType：").append(adConfig.hasAdItems() ? ((Integer) ConfigReader.castOrDefault(adConfig.cacheItems.get(8085), Integer.class, 0)).intValue() : 0).toString());

                    AdLogger.log("getAdSubType：" + (adConfig.hasAdItems() ? ((Integer) ConfigReader.castOrDefault(adConfig.cacheItems.get(8094), Integer.class, 0)).intValue() : 0));

                    // Baidu-specific mappings
                    Map extraMap = adConfig.getExtraMap();
                    // The instanceof checks mean a missing or wrong-typed extra-map value falls
                    // back to "", 0 or false rather than throwing a ClassCastException;
                    // getExtraMap is called afresh for each key.
                    String baiduAppSid = extraMap != null && extraMap.get("key_baidu_appsid") instanceof String ? (String) extraMap.get("key_baidu_appsid") : "";
                    Map extraMap2 = adConfig.getExtraMap();
                    int baiduDownApp = extraMap2 != null && extraMap2.get("key_baidu_down_app_config_policy") instanceof Integer ? ((Integer) extraMap2.get("key_baidu_down_app_config_policy")).intValue() : 0;
                    AdLogger.log("getBaiduAppSid：" + baiduAppSid + "getBaiduDownloadAppConfirmPolicy：" + baiduDownApp);

                    Map extraMap3 = adConfig.getExtraMap();
                    boolean z = extraMap3 != null && extraMap3.get("key_baidu_use_reward_countdown") instanceof Boolean ? ((Boolean) extraMap3.get("key_baidu_use_reward_countdown")).booleanValue() : false;
                    AdLogger.log("getBaiduUseRewardCountdown：" + z);
                    Map extraMap4 = adConfig.getExtraMap();
                    boolean z2 = extraMap4 != null && extraMap4.get("key_baidu_show_dialog_on_skip") instanceof Boolean ? ((Boolean) extraMap4.get("key_baidu_show_dialog_on_skip")).booleanValue() : false;
                    AdLogger.log("getBaiduShowDialogOnSkip：" + z2);

                    Map extraMap5 = adConfig.getExtraMap();
                    boolean z3 = extraMap5 != null && extraMap5.get("key_baidu_cache_video_only_wifi") instanceof Boolean ? ((Boolean) extraMap5.get("key_baidu_cache_video_only_wifi")).booleanValue() : false;
                    AdLogger.log("getBaiduCacheVideoOnlyWifi：" + z3);
                    Map extraMap6 = adConfig.getExtraMap();
                    // Untyped extra-map entries are logged as they are, or as null when the map is
                    // absent.
                    Object obj = extraMap6 != null ? extraMap6.get("key_baidu_request_parameters") : null;
                    AdLogger.log("getBaiduRequestParameters：" + obj);

                    Map extraMap7 = adConfig.getExtraMap();
                    Object obj2 = extraMap7 != null ? extraMap7.get("key_baidu_native_smart_opt_style_params") : null;
                    AdLogger.log("getBaiduNativeSmartOptStyleParams：" + obj2);

                    // GDT-specific mappings
                    Map extraMap8 = adConfig.getExtraMap();
                    int gdtMinDuration = extraMap8 != null && extraMap8.get("key_gdt_min_video_duration") instanceof Integer ? ((Integer) extraMap8.get("key_gdt_min_video_duration")).intValue() : 0;
                    AdLogger.log("getGdtMinVideoDuration：" + gdtMinDuration);
                    Map extraMap9 = adConfig.getExtraMap();
                    int gdtMaxDuration = extraMap9 != null && extraMap9.get("key_gdt_max_video_duration") instanceof Integer ? ((Integer) extraMap9.get("key_gdt_max_video_duration")).intValue() : 0;
                    AdLogger.log("getGdtMaxVideoDuration：" + gdtMaxDuration);

                    Map extraMap10 = adConfig.getExtraMap();
                    Object obj3 = extraMap10 != null ? extraMap10.get("key_gdt_video_option") : null;
                    AdLogger.log("getGdtVideoOption：" + obj3);

                    Map extraMap11 = adConfig.getExtraMap();
                    Object obj4 = extraMap11 != null ? extraMap11.get("key_gdt_down_app_config_policy") : null;
                    AdLogger.log("getGdtDownAPPConfirmPolicy：" + obj4);

                    Map extraMap12 = adConfig.getExtraMap();
                    Object obj5 = extraMap12 != null ? extraMap12.get("key_gdt_native_logo_params") : null;
                    AdLogger.log("getGdtNativeLogoParams：" + obj5);

                    // The load timeout logs as 3000 when settings is null or slot 17 is not an
                    // Integer.
                    AdLogger.log("getAdLoadTimeOut：" + (adConfig.settings != null ? ((Integer) ConfigReader.castOrDefault(adConfig.settings.get(17), Integer.class, 3000)).intValue() : 3000));
                    AdLogger.log("getShakeViewWidth：" + (adConfig.extras != null ? ((Float) ConfigReader.castOrDefault(adConfig.extras.get(8455), Float.class, 0.0f)).floatValue() : 0.0f));
                    AdLogger.log("getShakeViewHeight：" + (adConfig.extras != null ? ((Float) ConfigReader.castOrDefault(adConfig.extras.get(8456), Float.class, 0.0f)).floatValue() : 0.0f));

                    AdLogger.log("getAdloadSeq：" + (adConfig.hasAdItems() ? ((Integer) ConfigReader.castOrDefault(sparseAdConfigData.get(20), Integer.class, 0)).intValue() : 0));
                    // This line always logs the text null.
                    AdLogger.log("getAdUnitId：" + ((String) null));
                    AdLogger.log("isSupportDeepLink：" + (adConfig.hasAdItems() ? ((Boolean) ConfigReader.castOrDefault(sparseAdConfigData.get(11), Boolean.class, false)).booleanValue() : false));

                    // Logs an empty HashMap when there are no cache items, but null when cache
                    // items exist without a Map in slot 8044.
                    AdLogger.log("getParams：" + (adConfig.hasAdItems() ? (Map) ConfigReader.castOrDefault(sparseAdConfigData.get(8044), Map.class, null) : new HashMap()));
                    AdLogger.log("---------  初始化adn sdk MediationAdSlotValueSet end ----");
                }

                // Keep the parsed config
                this.payload = adConfig;

                // Set up ad loader callback based on config
                this.mappingF = (Function) ConfigReader.toFunction(adConfig.hasAdItems() ? ConfigReader.castOrDefault(adConfig.cacheItems.get(8011), Object.class, null) : null);

                // Check if should use bidding
                boolean isBidding = false;
                // Bidding is chosen only when the extra map holds exactly the String "true" under
                // bidding_token; a Boolean true or "TRUE" leads to loadAd instead.
                Map extraMap = adConfig.getExtraMap();
                if (extraMap != null && extraMap.get("bidding_token") instanceof String) {
                    isBidding = "true".equals(extraMap.get("bidding_token"));
                }

                // If bidding, handle differently
                if (isBidding) {
                    // Hand this loader to the callback
                    if (mappingF != null) {
                        // Built by hand with action 8138, a null type slot and this loader in slot
                        // 8043, rather than through putAction.
                        SparseArray bidSparse = new SparseArray();
                        bidSparse.put(-99999987, 8138);
                        bidSparse.put(-99999985, null);
                        bidSparse.put(8043, this);
                        mappingF.apply(bidSparse);
                    }
                } else {
                    // Load ad
                    loadAd(adConfig, context);
                }
            }
        }
        return null;
    }

    /**
     * Asks the host for action 8110. No callback or a null result gives false; a non-Boolean
     * result throws a ClassCastException when unboxed.
     */
    public boolean isReady() {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8110, sparse, -99999987, -99999985, Boolean.class);
            Object result = mappingF.apply(sparse);
            if (result != null) {
                return (boolean) result;
            }
        }
        return false;
    }

    /**
     * Same query pattern as isReady, using action 8160.
     */
    public boolean isCached() {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8160, sparse, -99999987, -99999985, Boolean.class);
            Object result = mappingF.apply(sparse);
            if (result != null) {
                return (boolean) result;
            }
        }
        return false;
    }

    /**
     * Sends action 8112 with the given callback in slot 8303, the fixed code 80002 in slot 8014
     * and a fixed message in slot 8015, the same slots reportError passes to putCodeAndMessage.
     */
    public void reportNoCache(Function adCallback) {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8112, sparse, -99999987, -99999985, Void.class);
            sparse.put(8303, adCallback);
            sparse.put(8014, 80002);
            sparse.put(8015, "没有cache回调");
            mappingF.apply(sparse);
        }
    }

    /**
     * Forwards the caller's code and message under slots 8014 and 8015 with action 8108.
     */
    public void reportError(int adError, String errorMessage) {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction(8108, sparse, -99999987, -99999985, Void.class);
            ButtonHelpers.putCodeAndMessage(adError, sparse, 8014, 8015, errorMessage);
            mappingF.apply(sparse);
        }
    }

    /**
     * Copies the items into a fresh list, so later changes to the caller's list do not reach the
     * host. A null list throws in the loop, but only when a callback is set.
     */
    public void reportLoaded(ArrayList adMappings) {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            sparse.put(-99999987, 8107);
            sparse.put(-99999985, Object.class);
            // Typed as ArrayList<Object> so that loadAds can pass a list of Function values.
            ArrayList<Object> result = new ArrayList<>();
            for (Object item : adMappings) {
                result.add(item);
            }
            sparse.put(8303, result);
            mappingF.apply(sparse);
        }
    }

    /**
     * Registers adCallback with adMapping using action 8128 whether or not mappingF is set, so
     * adMapping must be non-null. It then reports adMapping as the single loaded item, and only
     * when a callback exists.
     */
    public void loadAds(Function adCallback, Function adMapping) {
        SparseArray sparse = new SparseArray();
        ButtonHelpers.putAction((int) 8128, sparse, -99999987, -99999985, Void.class);
        sparse.put(8035, adCallback);
        adMapping.apply(sparse);

        if (mappingF != null) {
            ArrayList<Function> loadedMappings = new ArrayList<>();
            loadedMappings.add(adMapping);
            reportLoaded(loadedMappings);
        }
    }

    /**
     * Returns null for every value of kind, including the default branch.
     */
    @Override
    public final SparseArray get() {
        switch (this.kind) {
            case 0:
                return null;
            case 1:
                return null;
            case 2:
                return null;
            default:
                return null;
        }
    }

    /**
     * Writes the action slots into the caller's own map instead of a copy, so the caller sees
     * those entries after the call.
     */
    public void reportExposure(SparseArray sparse) {
        if (mappingF != null) {
            ButtonHelpers.putAction((int) 8140, sparse, -99999987, -99999985, Void.class);
            mappingF.apply(sparse);
        }
    }

    /**
     * Each of the following parameterless reports sends only its action code: 8130, 8113, 8118 and
     * 8145.
     */
    public void reportLoadStart() {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8130, sparse, -99999987, -99999985, Void.class);
            mappingF.apply(sparse);
        }
    }

    public void reportClick() {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8113, sparse, -99999987, -99999985, Void.class);
            mappingF.apply(sparse);
        }
    }

    public void reportShow() {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8118, sparse, -99999987, -99999985, Void.class);
            mappingF.apply(sparse);
        }
    }

    /**
     * Same shape as reportError but tagged with action 8117.
     */
    public void reportFailure(int errorCode, String errorMessage) {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8117, sparse, -99999987, -99999985, Void.class);
            ButtonHelpers.putCodeAndMessage(errorCode, sparse, 8014, 8015, errorMessage);
            mappingF.apply(sparse);
        }
    }

    public void reportAdComplete() {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8145, sparse, -99999987, -99999985, Void.class);
            mappingF.apply(sparse);
        }
    }

    /**
     * The coordinates are boxed as Float into slots 8040 and 8041.
     */
    public void reportTouchPosition(float x, float y) {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8133, sparse, -99999987, -99999985, Void.class);
            sparse.put(8040, x);
            sparse.put(8041, y);
            mappingF.apply(sparse);
        }
    }

    /**
     * Called only from the non-bidding path of action 8241; implementations report their progress
     * through the methods of this class.
     */
    public abstract void loadAd(AdConfig adConfig, Context context);

    /**
     * The price is boxed as a Double into slot 8016.
     */
    public void reportPrice(double price) {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8111, sparse, -99999987, -99999985, Void.class);
            sparse.put(8016, price);
            mappingF.apply(sparse);
        }
    }

    public void reportWin() {
        if (mappingF != null) {
            SparseArray sparse = new SparseArray();
            ButtonHelpers.putAction((int) 8129, sparse, -99999987, -99999985, Void.class);
            // Always sends true; there is no call here that reports a loss.
            sparse.put(8033, true);
            mappingF.apply(sparse);
        }
    }
}
