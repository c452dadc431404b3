/*
 * Serves a host that drives it through applyFunction with integer method codes and SparseArray
 * parameters. Code 8240 builds an AdConfig from the parameters, logs its contents, announces
 * itself to the config's response processor, then either starts AdHost initialisation or reports
 * at once through notifyInit. Codes 8101, 8104 and 8105 return version strings, and 8124 swaps in
 * new settings and refreshes the helper once initialized is true. The config field is written only
 * by 8240, and the AdHost helper is created lazily and shared by every code that needs it.
 */
package app.taltevex;

import ads.config.AdConfig;
import encoding.HexEncoder;
import helpers.ButtonHelpers;
import loader.AdHost;
import loader.ComponentRegistry;
import loader.PrivacyComposables;
import ad.kuaishou.loader.SdkVersionCallable;
import app.sparse.SparseArrays;
import sparse.SparseFunction;
import util.AdLogger;
import util.ConfigReader;

import android.content.Context;
import android.util.SparseArray;

import com.kwad.sdk.api.KsAdSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * 快手 SDK Adapter 入口类，通过 applyFunction 响应聚合 SDK 的调用。
 */
public final class KsSdkAdapter extends SparseFunction {
    /**
     * Created on first use by getHelper; volatile so the unlocked null check there sees a fully
     * published instance.
     */
    public volatile AdHost helper;

    public AdConfig config;
    /**
     * Read under the KsSdkAdapter class lock in 8240 and without a lock in 8124; AdapterFactory
     * sets it to false, and nothing in this class sets it to true.
     */
    public volatile boolean initialized;

    public KsSdkAdapter() {
    }

    /**
     * Double-checked creation locked on AdHost.class, so concurrent first calls build a single
     * AdHost(0) for this adapter.
     */
    public final AdHost getHelper() {
        if (helper == null) {
            synchronized (AdHost.class) {
                if (helper == null) {
                    helper = new AdHost(0);
                }
            }
        }
        return helper;
    }

    @Override
    public final SparseArray get() {
        return null;
    }

    /**
     * Codes other than 8240, 8101, 8104, 8105 and 8124 do nothing and return null, as do 8240 and
     * 8124 themselves.
     */
    @Override
    public final Object applyFunction(int method, SparseArray params, Class valueType) {
        Context context;
        // Key 8009 carries the Context and 8424 the raw config; when the config does not convert,
        // cacheItems, extras and settings are not assigned here, and each read below is guarded.
        if (method == 8240) {
            // 读取适配器配置并初始化 SDK
            context = (Context) ConfigReader.read((Object) params.get(8009), Context.class, null);
            Object obj = ConfigReader.read((Object) params.get(8424), Object.class, null);
            SparseArray tmap = SparseArrays.toSparseArray(obj);
            AdConfig adConfig = new AdConfig(5);
            if (tmap != null) {
                adConfig.cacheItems = tmap;
                // Nested maps: key 8457 becomes extras and 8475 becomes settings, each only when
                // present.
                Object object = ConfigReader.read((Object) adConfig.cacheItems.get(8457), Object.class, null);
                if (object != null) {
                    adConfig.extras = SparseArrays.toSparseArray(object);
                }

                obj = ConfigReader.read((Object) adConfig.cacheItems.get(8475), Object.class, null);
                if (obj != null) {
                    adConfig.settings = SparseArrays.toSparseArray(obj);
                }
            }
            // The debug flag comes from key 1 and is set before the log lines that follow; without
            // cacheItems it is false.
            AdLogger.debug = adConfig.cacheItems != null ? (Boolean) ConfigReader.read((Object) adConfig.cacheItems.get(1), Boolean.class, false) : false;
            AdLogger.log("---------  sdk 初始化信息 start ----");
            StringBuilder sb = new StringBuilder();
            sb.append("isDebug\uff1a");
            // res and res2 start false and are overwritten only when extras exist, so a missing
            // extras map logs false for both.
            boolean res = false;
            sb.append(adConfig.cacheItems != null ? (Boolean) ConfigReader.read((Object) adConfig.cacheItems.get(1), Boolean.class, false) : false);
            AdLogger.log(sb.toString());
            AdLogger.log("getClassName\uff1a" + (adConfig.hasDataItems() ? (String) ConfigReader.read((Object) adConfig.cacheItems.get(8010), String.class, null) : "")
                    + "getAppId\uff1a" + (adConfig.hasDataItems() ? (String) ConfigReader.read((Object) adConfig.cacheItems.get(3), String.class, null) : null)
                    + "getAppName\uff1a" + (adConfig.hasDataItems() ? (String) ConfigReader.read((Object) adConfig.cacheItems.get(8), String.class, null) : "")
                    + "getADNName\uff1a" + (adConfig.hasDataItems() ? (String) ConfigReader.read((Object) adConfig.cacheItems.get(8003), String.class, null) : "")
                    + "getAppKey\uff1a" + (adConfig.hasDataItems() ? (String) ConfigReader.read((Object) adConfig.cacheItems.get(8005), String.class, null) : "")
                    + "getInitCallback\uff1a" + adConfig.getResponseProcessor());
            AdLogger.log("getAgeGroup\uff1a" + (adConfig.hasDataItems() ? (Integer) ConfigReader.read((Object) adConfig.cacheItems.get(7), Integer.class, 0) : 0));
            AdLogger.log("isCustom：" + false);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("getTalteVexVersion：");
            sb2.append(adConfig.cacheItems != null ? (String) ConfigReader.read((Object) adConfig.cacheItems.get(8410), String.class, null) : "");
            sb2.append("getGromoreVersion：");
            sb2.append(adConfig.cacheItems != null ? (String) ConfigReader.read((Object) adConfig.cacheItems.get(8411), String.class, null) : "");
            sb2.append("getBaiduAdapterVersion：");
            sb2.append(adConfig.cacheItems != null ? (String) ConfigReader.read((Object) adConfig.cacheItems.get(8413), String.class, null) : "");
            sb2.append("getGdtAdapterVersion：");
            sb2.append(adConfig.cacheItems != null ? (String) ConfigReader.read((Object) adConfig.cacheItems.get(8414), String.class, null) : "");
            sb2.append("getSigmobAdapterVersion：");
            sb2.append(adConfig.cacheItems != null ? (String) ConfigReader.read((Object) adConfig.cacheItems.get(8417), String.class, null) : "");
            sb2.append("getMap：");
            sb2.append(adConfig.cacheItems != null ? (Map) ConfigReader.read((Object) adConfig.cacheItems.get(8425), Map.class, null) : new HashMap());
            AdLogger.log(sb2.toString());
            AdLogger.log("---------  sdk 初始化信息 end ----");
            adConfig.logPrivacySettings();
            AdLogger.log("---------  sdk 聚合信息 start ----");
            AdLogger.log("getHttps：" + (adConfig.extras != null ? (Boolean) ConfigReader.read((Object) adConfig.extras.get(8458), Boolean.class, false) : false));
            StringBuilder sb4 = new StringBuilder();
            sb4.append("getWxAppId：");
            sb4.append(adConfig.extras != null ? (String) ConfigReader.read((Object) adConfig.extras.get(8459), String.class, null) : "");
            sb4.append("getPublisherDid：");
            sb4.append(adConfig.extras != null ? (String) ConfigReader.read((Object) adConfig.extras.get(8460), String.class, null) : "");
            sb4.append("isOpenAdnTest：");
            if (adConfig.extras != null) {
                res = (Boolean) ConfigReader.read((Object) adConfig.extras.get(8461), Boolean.class, false);
            }
            sb4.append(res);
            AdLogger.log(sb4.toString());
            StringBuilder sb5 = new StringBuilder();
            sb5.append("getLocalExtra：");
            sb5.append(adConfig.extras != null ? (Map) ConfigReader.read((Object) adConfig.extras.get(8462), Map.class, null) : new HashMap());
            AdLogger.log(sb5.toString());
            StringBuilder sb6 = new StringBuilder();
            sb6.append("getCustomLocalConfig：");
            sb6.append(adConfig.extras != null ? (JSONObject) ConfigReader.read((Object) adConfig.extras.get(8463), JSONObject.class, null) : null);
            AdLogger.log(sb6.toString());
            StringBuilder sb7 = new StringBuilder();
            sb7.append("getOpensdkVer：");
            sb7.append(adConfig.extras != null ? (String) ConfigReader.read((Object) adConfig.extras.get(8464), String.class, null) : "");
            sb7.append("isWxInstalled：");
            boolean res2 = false;
            sb7.append(adConfig.extras != null ? (Boolean) ConfigReader.read((Object) adConfig.extras.get(8465), Boolean.class, false) : false);
            AdLogger.log(sb7.toString());
            AdLogger.log("isSupportH265\uff1a" + (adConfig.extras != null ? (Boolean) ConfigReader.read((Object) adConfig.extras.get(8466), Boolean.class, false) : false));
            StringBuilder sb8 = new StringBuilder();
            sb8.append("isSupportSplashZoomout：");
            if (adConfig.extras != null) {
                res2 = (Boolean) ConfigReader.read((Object) adConfig.extras.get(8467), Boolean.class, false);
            }
            sb8.append(res2);
            AdLogger.log(sb8.toString());
            AdLogger.log("---------  sdk 聚合信息 end ----");
            // Only from here on is config set, which the 8105 and 8124 branches and notifyInit
            // rely on.
            this.config = adConfig;
            // Before any initialisation the processor receives request 8266 with this adapter
            // under key 8021.
            Function responseProcessor = this.config.getResponseProcessor();
            if (responseProcessor != null) {
                SparseArray obtain = new SparseArray<>();
                ButtonHelpers.putRequestType(8266, obtain, -99999987, -99999985, Void.class);
                obtain.put(8021, this);
                responseProcessor.apply(obtain);
            }
            AdConfig config = this.config;
            // The class-wide lock makes the initialized check and the choice between init and
            // notifyInit one step across all instances; once initialized is true, a repeated 8240
            // skips init and only sends 8122.
            synchronized (KsSdkAdapter.class) {
                if (!this.initialized) {
                    getHelper().init(context, this, config);
                } else {
                    notifyInit();
                }
            }
        } else if (method == 8101) {
            return "5.3.20.1.1";
        } else {
            if (method == 8104) {
                try {
                    AdHost helper = getHelper();
                    // With useMainThread set, the version is read through a callable submitted to
                    // ComponentRegistry and waited on for at most 500 ms; otherwise KsAdSDK is
                    // asked directly.
                    if (helper.useMainThread) {
                        Future future = ComponentRegistry.submit(new SdkVersionCallable());
                        try {
                            // A timeout, a failed callable and a null result all become "0.0"; for
                            // example a callable taking 600 ms yields "0.0".
                            String version = (String) future.get(500, TimeUnit.MILLISECONDS);
                            return version != null ? version : "0.0";
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "0.0";
                        }
                    } else {
                        return KsAdSDK.getSDKVersion();
                    }
                } catch (Throwable unused) {
                    return "0.0";
                }
            } else if (method == 8105) {
                // Key 8411 is the entry logged as the Gromore version during 8240; without
                // cacheItems the answer is an empty string.
                if (this.config.cacheItems != null) {
                    return (String) ConfigReader.read((Object) this.config.cacheItems.get(8411), String.class, null);
                } else {
                    return "";
                }
            } else if (method == 8124) {
                // New settings come from key 8517 and replace config.settings only when present;
                // the privacy log runs either way.
                Object settings = ConfigReader.read((Object) params.get(8517), Object.class, null);
                AdConfig config = this.config;
                if (settings != null) {
                    config.settings = SparseArrays.toSparseArray(settings);
                }
                config.logPrivacySettings();
                // Before initialisation only the stored settings change; afterwards the helper
                // refreshes them directly or through a PrivacyComposables task posted to
                // ComponentRegistry, depending on useMainThread.
                if (initialized) {
                    AdHost host2 = getHelper();
                    if (host2.useMainThread) {
                        ComponentRegistry.post(new PrivacyComposables(host2, 5));
                    } else {
                        host2.refreshSettings();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sent in place of init when initialized is already true, as request 8122 with this adapter
     * under key 8021; it reads config, so it needs a prior 8240 call.
     */
    public final void notifyInit() {
        AdConfig adConfig = config;
        Function responseProcessor = adConfig.getResponseProcessor();
        if (responseProcessor != null) {
            SparseArray obtain = new SparseArray<>();
            ButtonHelpers.putRequestType(8122, obtain, -99999987, -99999985, Void.class);
            obtain.put(8021, this);
            responseProcessor.apply(obtain);
        }
    }

    /**
     * Sends err to the response processor as request 8123, doing nothing when no processor is set.
     */
    public final void reportMessage(String err) {
        Function processor = config.getResponseProcessor();
        if (processor == null) return;
        SparseArray result = new SparseArray<>();
        // The result map holds false at -999903, code 80000 at -999900 and the message at -999901.
        result.put(-999903, false);
        result.put(-999900, 80000);
        result.put(-999901, err);
        SparseArray params = new SparseArray<>();
        params.put(-99999987, 8123);
        params.put(-99999985, Void.class);
        params.put(8022, new HexEncoder(27, err, false,
                SparseArrays.sparseWrapper));
        // The same result map goes in under two keys, -999902 and -99999979.
        params.put(-999902, result);
        params.put(-99999979, result);
        processor.apply(params);
    }

}
