/*
 * Bridges an ad SDK to a host that exchanges SparseArray messages, each tagged by
 * ButtonHelpers.initParams with a numeric key and a return type. A host either builds the bridge
 * with a Function, which is told about the new bridge at once and then receives the notify events,
 * or drives it through applyFunction. There, key 8240 reads init parameters into an AdConfig, logs
 * them and initializes the SDK under a class-wide lock. From that request on, the callback field
 * holds the AdConfig, whose response processor receives the init results; keys 8105 and 8124 read
 * that config, so they need key 8240 to have run first.
 */
package app.sdk.bridge;

import base.BaseBridge;

import base.ParamsUtil;

import ads.config.AdConfig;

import app.convert.PrintHelper;

import helpers.ButtonHelpers;

import ads.baidu.mediation.AdAdapter;

import util.AdLog;

import util.TypeCast;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.mobads.sdk.api.AdSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

public abstract class AdSdkBridge extends BaseBridge {
    /**
     * Detaches the view only when its parent is a ViewGroup; a view with no parent is left as it
     * is, and any exception, including one from a null view, is printed rather than thrown.
     */
    public static void removeFromParent(View view) {
        try {
            ViewParent parent = view.getParent();
            if (parent == null || !(parent instanceof ViewGroup)) {
                return;
            }
            ((ViewGroup) parent).removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 0 for the no-argument constructor and 1 for the callback constructor; get() returns null
     * whatever its value.
     */
    public final int mode;
    // Holds the event callback, or the AdConfig once the init request has been handled
    public Object callback;

    public AdSdkBridge() {
        this.mode = 0;
    }

    /**
     * Stores the callback and at once sends it key 8128 with this bridge under 8035, so the
     * callback must be ready to receive the bridge while it is still being constructed.
     */
    public AdSdkBridge(MediationAdSlotAdapter slot, Function callback) {
        this.mode = 1;
        this.callback = callback;
        SparseArray params = new SparseArray();
        ButtonHelpers.initParams(8128, params, -99999987, -99999985, Void.class);
        params.put(8035, this);
        callback.apply(params);
    }

    @Override
    public SparseArray get() {
        switch (mode) {
            default:
            case 0:
                return null;
        }
    }

    /**
     * Asks the callback through key 8160 for a Boolean; a null callback or a null answer both give
     * false. The callback is cast to a Function, so this relies on it not yet having been replaced
     * by the AdConfig.
     */
    public boolean isEnabled() {
        if (callback == null) return false;
        SparseArray params = new SparseArray();
        ButtonHelpers.initParams(8160, params, -99999987, -99999985, Boolean.class);
        Boolean isEnabled = (Boolean) ((Function) callback).apply(params);
        return isEnabled == null ? false : isEnabled.booleanValue();
    }

    @Override
    public Object applyFunction(int key, SparseArray args, Class returnType) {
        // Init request: the context comes from 8009 and the init item from 8424, which ParamsUtil
        // turns into a SparseArray. Its nested entries 8457 and 8475 become the config's extras
        // and settings when present; if the item does not convert, the config keeps its defaults
        // and the logging below takes its fallback branches.
        if (key == 8240) {
            Context context = (Context) TypeCast.castOrDefault(args.get(8009), Context.class, null);
            Object item = TypeCast.castOrDefault(args.get(8424), Object.class, null);
            SparseArray params = ParamsUtil.toSparseArray(item);
            AdConfig config = new AdConfig(1);
            if (params != null) {
                config.cacheItems = params;
                Object extrasItem = TypeCast.castOrDefault(params.get(8457), Object.class, null);
                if (extrasItem != null) {
                    config.extras = ParamsUtil.toSparseArray(extrasItem);
                }
                Object settingsItem = TypeCast.castOrDefault(params.get(8475), Object.class, null);
                if (settingsItem != null) {
                    config.settings = ParamsUtil.toSparseArray(settingsItem);
                }
            }
            // Logging turns on only when the init item holds true at key 1; without cacheItems the
            // short-circuit yields false without reading them.
            AdLog.enabled = config.cacheItems != null && ((Boolean) TypeCast.castOrDefault(config.cacheItems.get(1), Boolean.class, false)).booleanValue();
            AdLog.log("---------  sdk 初始化信息 start ----");
            // Each logged value is guarded by hasDataItems, falling back to an empty string, or to
            // null for the app ID, so a config without data items still logs.
            AdLog.log("isDebug：" + (config.cacheItems != null && ((Boolean) TypeCast.castOrDefault(config.cacheItems.get(1), Boolean.class, false)).booleanValue()) + "getClassName：" + (config.hasDataItems() ? (String) TypeCast.castOrDefault(config.cacheItems.get(8010), String.class, null) : "") + "getAppId：" + (config.hasDataItems() ? (String) TypeCast.castOrDefault(config.cacheItems.get(3), String.class, null) : null) + "getAppName：" + (config.hasDataItems() ? (String) TypeCast.castOrDefault(config.cacheItems.get(8), String.class, null) : "") + "getADNName：" + (config.hasDataItems() ? (String) TypeCast.castOrDefault(config.cacheItems.get(8003), String.class, null) : "") + "getAppKey：" + (config.hasDataItems() ? (String) TypeCast.castOrDefault(config.cacheItems.get(8005), String.class, null) : "") + "getInitCallback：" + config.getResponseProcessor());
            StringBuilder stringBuilder = new StringBuilder("getAgeGroup：");
            stringBuilder.append(config.hasDataItems() ? ((Integer) TypeCast.castOrDefault(config.cacheItems.get(7), Integer.class, Integer.valueOf(0))).intValue() : 0);
            AdLog.log(stringBuilder.toString());
            AdLog.log("isCustom：false");
            AdLog.log("getTalteVexVersion：" + (config.cacheItems != null ? (String) TypeCast.castOrDefault(config.cacheItems.get(8410), String.class, null) : "") + "getGromoreVersion：" + (config.cacheItems != null ? (String) TypeCast.castOrDefault(config.cacheItems.get(8411), String.class, null) : "") + "getBaiduAdapterVersion：" + (config.cacheItems != null ? (String) TypeCast.castOrDefault(config.cacheItems.get(8413), String.class, null) : "") + "getGdtAdapterVersion：" + (config.cacheItems != null ? (String) TypeCast.castOrDefault(config.cacheItems.get(8414), String.class, null) : "") + "getSigmobAdapterVersion：" + (config.cacheItems != null ? (String) TypeCast.castOrDefault(config.cacheItems.get(8417), String.class, null) : "") + "getMap：" + (config.cacheItems != null ? (Map) TypeCast.castOrDefault(config.cacheItems.get(8425), Map.class, null) : new HashMap()));
            AdLog.log("---------  sdk 初始化信息 end ----");
            config.logPrivacySettings();
            AdLog.log("---------  sdk 聚合信息 start ----");
            // Every extras read is guarded by a null check on extras, with false, an empty string,
            // null or an empty HashMap as its fallback.
            AdLog.log("getHttps：" + (config.extras != null && ((Boolean) TypeCast.castOrDefault(config.extras.get(8458), Boolean.class, false)).booleanValue()) + "getWxAppId：" + (config.extras != null ? (String) TypeCast.castOrDefault(config.extras.get(8459), String.class, null) : "") + "getPublisherDid：" + (config.extras != null ? (String) TypeCast.castOrDefault(config.extras.get(8460), String.class, null) : "") + "isOpenAdnTest：" + (config.extras != null && ((Boolean) TypeCast.castOrDefault(config.extras.get(8461), Boolean.class, false)).booleanValue()) + "getLocalExtra：" + (config.extras != null ? (Map) TypeCast.castOrDefault(config.extras.get(8462), Map.class, null) : new HashMap()));
            AdLog.log("getCustomLocalConfig：" + (config.extras != null ? (JSONObject) TypeCast.castOrDefault(config.extras.get(8463), JSONObject.class, null) : null));
            AdLog.log("getOpensdkVer：" + (config.extras != null ? (String) TypeCast.castOrDefault(config.extras.get(8464), String.class, null) : "") + "isWxInstalled：" + (config.extras != null && ((Boolean) TypeCast.castOrDefault(config.extras.get(8465), Boolean.class, false)).booleanValue()) + "isSupportH265：" + (config.extras != null && ((Boolean) TypeCast.castOrDefault(config.extras.get(8466), Boolean.class, false)).booleanValue()) + "isSupportSplashZoomout：" + (config.extras != null && ((Boolean) TypeCast.castOrDefault(config.extras.get(8467), Boolean.class, false)).booleanValue()));
            AdLog.log("---------  sdk 聚合信息 end ----");
            // From here the callback field holds the AdConfig; the cast below, notifyAdExpose and
            // notifyInitFailed all read it back through this field, so this assignment must come
            // before them.
            callback = config;
            // The response processor first gets key 8266 with this bridge under 8021, before the
            // SDK itself is initialized.
            Function initResponse = config.getResponseProcessor();
            if (initResponse != null) {
                SparseArray responseParams = new SparseArray();
                ButtonHelpers.initParams(8266, responseParams, -99999987, -99999985, Void.class);
                responseParams.put(8021, this);
                initResponse.apply(responseParams);
            }
            AdConfig initConfig = (AdConfig) this.callback;
            AdAdapter adapter = (AdAdapter) this;
            // The SDK is initialized only once; later requests just report success again
            synchronized (AdAdapter.class) {
                // The lock is on AdAdapter.class, so init requests from any instances run one at a
                // time, while the initialized flag is read per instance.
                if (!adapter.initialized) {
                    String appId = initConfig.hasDataItems() ? (String) TypeCast.castOrDefault(initConfig.cacheItems.get(3), String.class, null) : null;
                    SparseArray initExtras = initConfig.extras;
                    String wxAppId = initExtras != null ? (String) TypeCast.castOrDefault(initExtras.get(8459), String.class, null) : "";
                    Object localMap;
                    if (initConfig.hasDataItems()) {
                        // With no data items localMap is an empty string, which fails the Map test
                        // below, so tryInitSdk gets null; a map such as {GM_CLOSE_SHAKE=true}
                        // passes true instead.
                        localMap = TypeCast.castOrDefault(initConfig.cacheItems.get(8425), Object.class, null);
                    } else {
                        localMap = "";
                    }
                    // A failed tryInitSdk leaves initialized false, so the next 8240 request tries
                    // again; only success sets the flag before reporting through notifyAdExpose.
                    if (!adapter.tryInitSdk(context, appId, wxAppId, localMap instanceof Map ? ((Map) localMap).get("GM_CLOSE_SHAKE") : null)) {
                        adapter.notifyInitFailed();
                    } else {
                        adapter.initialized = true;
                        adapter.notifyAdExpose();
                    }
                } else {
                    adapter.notifyAdExpose();
                }
            }
        }
        // This cast runs for every key, so applyFunction needs the object to be an AdAdapter;
        // after the 8240 branch control reaches here, matches no later key and returns null.
        AdAdapter adapter = (AdAdapter) this;
        if (key == 8101) {
            // Key 8101 returns a fixed version string that does not depend on any state.
            return "9.4503.1";
        }
        if (key == 8104) {
            // Throwable is caught so that an SDK class that fails to load or run yields "0.0"
            // instead of propagating to the caller.
            try {
                return AdSettings.getSDKVersion();
            } catch (Throwable e) {
                e.printStackTrace();
                return "0.0";
            }
        }
        if (key == 8105) {
            // Reads cache entry 8411 from the stored config; the AdConfig cast needs key 8240 to
            // have run, and a config without cacheItems gives an empty string.
            SparseArray cacheItems = ((AdConfig) adapter.callback).cacheItems;
            if (cacheItems != null) {
                return (String) TypeCast.castOrDefault(cacheItems.get(8411), String.class, null);
            }
            return "";
        }
        if (key == 8124) {
            // Settings update: a settings item at 8517 replaces config.settings, then the settings
            // are logged and applied to the SDK; with no item the current settings are logged and
            // applied again.
            Object settingsItem = TypeCast.castOrDefault(args.get(8517), Object.class, null);
            AdConfig config = (AdConfig) adapter.callback;
            if (settingsItem != null) {
                config.settings = ParamsUtil.toSparseArray(settingsItem);
            }
            config.logPrivacySettings();
            adapter.updateSdkSettings();
        }
        return null;
    }

    /**
     * Sends key 8131 with the message under 8036 and an explicit null under 8037; nothing is sent
     * while callback is null.
     */
    public void notifyMessage(String message) {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8131, params, -99999987, -99999985, Void.class);
            params.put(8036, message);
            params.put(8037, null);
            ((Function) callback).apply(params);
        }
    }

    /**
     * Sends key 8132 with code 0 and the message, stored through putCodeAndMessage under keys 8038
     * and 8039.
     */
    public void notifyStatus(String message) {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8132, params, -99999987, -99999985, Void.class);
            ButtonHelpers.putCodeAndMessage(0, params, 8038, 8039, message);
            ((Function) callback).apply(params);
        }
    }

    /**
     * This and the other payload-free notify methods send only a message tagged with their key,
     * and do nothing while callback is null.
     */
    public void notifyAdReady() {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8130, params, -99999987, -99999985, Void.class);
            ((Function) callback).apply(params);
        }
    }

    public void notifyAdStart() {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8113, params, -99999987, -99999985, Void.class);
            ((Function) callback).apply(params);
        }
    }

    /**
     * Errors carry code 80004 and the reason under 8014 and 8015, the same keys notifyViewEvent
     * uses for its action and name.
     */
    public void notifyAdError(String reason) {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8117, params, -99999987, -99999985, Void.class);
            ButtonHelpers.putCodeAndMessage(80004, params, 8014, 8015, reason);
            ((Function) callback).apply(params);
        }
    }

    public void notifyAdShow() {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8146, params, -99999987, -99999985, Void.class);
            ((Function) callback).apply(params);
        }
    }

    public void notifyAdClose() {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8118, params, -99999987, -99999985, Void.class);
            ((Function) callback).apply(params);
        }
    }

    public void notifyAdExpose() {
        // Unlike the event notifications, this goes to the AdConfig's response processor, so
        // callback must already hold the AdConfig; it sends key 8122 with this bridge under 8021
        // and is skipped when there is no processor.
        Function response = ((AdConfig)this.callback).getResponseProcessor();
        if (response != null) {
            SparseArray value = new SparseArray();
            ButtonHelpers.initParams(8122, value, -99999987, -99999985, Void.class);
            value.put(8021, this);
            response.apply(value);
        }
    }

    public void notifyAdClick() {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8145, params, -99999987, -99999985, Void.class);
            ((Function) callback).apply(params);
        }
    }

    public void notifyAdSkip() {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8150, params, -99999987, -99999985, Void.class);
            ((Function) callback).apply(params);
        }
    }

    /**
     * Sends key 8134 with the view under 8042, the action under 8014 and the name under 8015.
     */
    public void notifyViewEvent(View view, String name, int action) {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8134, params, -99999987, -99999985, Void.class);
            params.put(8042, view);
            params.put(8014, action);
            params.put(8015, name);
            ((Function) callback).apply(params);
        }
    }

    /**
     * The coordinates are boxed as Float under 8040 and 8041 along with key 8133.
     */
    public void notifyTouch(float x, float y) {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray();
            ButtonHelpers.initParams(8133, params, -99999987, -99999985, Void.class);
            params.put(8040, x);
            params.put(8041, y);
            ((Function) callback).apply(params);
        }
    }

    public void notifyInitFailed() {
        // Like notifyAdExpose, this reads the response processor from the AdConfig held in
        // callback, so it needs the init request to have stored that config first.
        Function response = ((AdConfig)this.callback).getResponseProcessor();
        if (response != null) {
            SparseArray result = new SparseArray();
            // The failure result holds false, code 80000 and a fixed message, and the same array
            // is placed under both -999902 and -99999979.
            result.put(-999903, false);
            result.put(-999900, 80000);
            result.put(-999901, "baidu init fail");
            SparseArray inputData = new SparseArray();
            // Key 8123 and the Void return type are written directly instead of through
            // initParams, and a PrintHelper built on ParamsUtil.contextRef goes under 8022.
            inputData.put(-99999987, 8123);
            inputData.put(-99999985, Void.class);
            inputData.put(8022, new PrintHelper(ParamsUtil.contextRef, 12));
            inputData.put(-999902, result);
            inputData.put(-99999979, result);
            response.apply(inputData);
        }
    }

    /**
     * Tags the caller's own array in place with key 8140, so the caller's entries reach the
     * callback together with the tag, and the array stays changed after the call.
     */
    public void forwardParams(SparseArray params) {
        if (callback != null) {
            ButtonHelpers.initParams(8140, params, -99999987, -99999985, Void.class);
            ((Function) callback).apply(params);
        }
    }
}
