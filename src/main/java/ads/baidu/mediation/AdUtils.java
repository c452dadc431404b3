/*
 * Helpers for the Baidu mediation layer. They check by reflection whether a Baidu object exposes a
 * method, ask a getter callback for settings to fill an AdConfig2, compare the SDK version with a
 * required one, convert dp to pixels, build RequestParameters from an AdConfig, map an interaction
 * type to a click mode, and store only usable values in a map. The methods share no state.
 * hasBiddingFail and hasBiddingSuccess go through hasMethod, and isSdkVersionAtLeast goes through
 * compareVersions and leadingNumber.
 */
package ads.baidu.mediation;

import util.AdLog;

import ads.config.AdConfig;
import ads.config.AdConfig2;

import common.MapHelper;
import helpers.ButtonHelpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Declared abstract and made only of static members, so callers use it without an instance.
 */
public abstract class AdUtils {
    public static final int NO_ERROR = 0;

    static {
        // Builds a table from code strings to small group numbers, where several codes share one
        // group, for example the three codes on the next lines all map to 1.
        HashMap baiduErrorMap = new HashMap();
        baiduErrorMap.put("0", 0);
        baiduErrorMap.put("0103010", 1);
        baiduErrorMap.put("0103011", 1);
        baiduErrorMap.put("0103012", 1);
        baiduErrorMap.put("0103060", 2);
        baiduErrorMap.put("0107001", 3);
        baiduErrorMap.put("0107002", 3);
        baiduErrorMap.put("0107003", 4);
        baiduErrorMap.put("1020001", 5);
        MapHelper.putPair(6, baiduErrorMap, "1040001", 7, "1040003");
        baiduErrorMap.put("3030002", 8);
    }


    /**
     * 判断百度类中是否有对应的方法
     *
     * @param obj        百度类对象
     * @param methodName 方法名
     * @param classes    方法的参数类型
     * @return 是否存在该方法
     */
    public static boolean hasMethod(Object obj, String methodName, Class... classes) {
        // A null object or an empty name returns false without any reflection.
        if (obj == null || TextUtils.isEmpty(methodName)) {
            return false;
        }
        Class<?> clz = obj.getClass();
        boolean result = true;
        try {
            // Class.getMethod finds only public methods, inherited ones included, whose parameter
            // types match exactly, so a non-public method or an overload with wider parameter
            // types counts as absent.
            clz.getMethod(methodName, classes);
        } catch (NoSuchMethodException e) {
            AdLog.log("-------baidu_no_method --------- " + e.getMessage());
            result = false;
        }

        return result;
    }


    /**
     * Asks valueGetter once per setting. Each request puts the setting key under -99999987 and the
     * expected type under -99999985. Returns null for a null getter. The keys are the
     * view binder's ids (271021 layout ... 271034 extras); only the media view (271027), extras,
     * logo layout (271032) and shake-view container (271033) ids are copied into the returned config.
     */
    public static AdConfig2 buildConfig(Function<SparseArray<Object>, Object> valueGetter) {
        if (valueGetter == null) {
            return null;
        }
        // Each setting below is asked for with its own fresh SparseArray.
        AdConfig2 result = new AdConfig2();

        SparseArray<Object> map1 = new SparseArray<Object>();
        map1.put(-99999987, 271021);
        map1.put(-99999985, int.class);

        // The casts throw ClassCastException if the getter returns a value of another type, while
        // null passes through.
        Integer layoutId = (Integer) valueGetter.apply(map1);

        result.extras = Collections.emptyMap();
        result.extras = new HashMap<String, Integer>();
        SparseArray<Object> map2 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271024, map2, -99999987, -99999985, int.class);
        Integer territoryCode = (Integer) valueGetter.apply(map2);

        SparseArray<Object> map3 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271034, map3, -99999987, -99999985, Map.class);
        // The cast is unchecked, so the map's entries are not type-checked here.
        Map<String, Integer> extensionMap = (Map<String, Integer>) valueGetter.apply(map3);
        if (null != extensionMap) {
            // Copied into a new HashMap, so later changes to the caller's map do not reach the
            // config; when the getter gives null, extras stays the empty HashMap made above.
            result.extras = new HashMap<>(extensionMap);
        }
        SparseArray<Object> map4 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271023, map4, -99999987, -99999985, int.class);
        Integer isPrivacy = (Integer) valueGetter.apply(map4);
        SparseArray<Object> map5 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271029, map5, -99999987, -99999985, int.class);
        Integer trueTransparency = (Integer) valueGetter.apply(map5);
        SparseArray<Object> map6 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271030, map6, -99999987, -99999985, int.class);
        Integer asyncInit = (Integer) valueGetter.apply(map6);
        SparseArray<Object> map7 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271031, map7, -99999987, -99999985, int.class);
        Integer threadOptimize = (Integer) valueGetter.apply(map7);
        SparseArray<Object> map8 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271025, map8, -99999987, -99999985, int.class);
        Integer debugToastEnable = (Integer) valueGetter.apply(map8);
        SparseArray<Object> map9 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271026, map9, -99999987, -99999985, int.class);
        Integer dismissInsensitive = (Integer) valueGetter.apply(map9);
        SparseArray<Object> map10 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271027, map10, -99999987, -99999985, int.class);
        Integer mediaViewId = (Integer) valueGetter.apply(map10);
        // Missing integer settings default to 0, here and for the logo layout and shake-view container.
        result.videoContainerId = null == mediaViewId ? 0 : mediaViewId.intValue();
        SparseArray<Object> map11 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271032, map11, -99999987, -99999985, int.class);
        Integer logoLayoutId = (Integer) valueGetter.apply(map11);
        result.logoContainerId = null == logoLayoutId ? 0 : logoLayoutId.intValue();
        SparseArray<Object> map12 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271033, map12, -99999987, -99999985, int.class);
        Integer shakeViewContainerId = (Integer) valueGetter.apply(map12);
        result.shakeViewContainerId = null == shakeViewContainerId ? 0 : shakeViewContainerId.intValue();

        SparseArray<Object> map13 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271022, map13, -99999987, -99999985, int.class);
        Integer province = (Integer) valueGetter.apply(map13);

        SparseArray<Object> map14 = new SparseArray<Object>();
        ButtonHelpers.putValueAndType(271028, map14, -99999987, -99999985, int.class);
        Integer age = (Integer) valueGetter.apply(map14);


        // The returned object carries only the four fields copied from result, and its extras is
        // the same map instance as result.extras.
        AdConfig2 pConfig = new AdConfig2();
        pConfig.videoContainerId = result.videoContainerId;
        pConfig.extras = result.extras;
        pConfig.logoContainerId = result.logoContainerId;
        pConfig.shakeViewContainerId = result.shakeViewContainerId;
        return pConfig;
    }


    /*
 * 比较百度SDK的版本号，决定使用哪些功能
 *
 */
    public static boolean isSdkVersionAtLeast(String sdkVersionName) {
        String baiduVersion = null;
        try {
            // Catching Throwable also covers linkage errors, such as a missing SDK class; any of
            // them falls back to "0.0".
            String versionName = AdSettings.getSDKVersion();
            baiduVersion = versionName;
        } catch (Throwable ee) {
            baiduVersion = "0.0";
            ee.printStackTrace();
        }
        // An SDK that reports a null or empty version also gives false.
        if (TextUtils.isEmpty(baiduVersion) || TextUtils.isEmpty(sdkVersionName)) {
            return false;
        }

        // True when the SDK version is at or after the requested one, comparing the dot-separated
        // parts as numbers. Equal versions count as at least.
        return compareVersions(baiduVersion, sdkVersionName) >= 0;
    }

    /**
     * Returns -1, 0 or 1. Missing trailing parts count as 0, so "9.3" equals "9.3.0". For "9.3"
     * against "9.21", the first parts are equal and 3 < 21, so the result is -1.
     */
    private static int compareVersions(String a, String b) {
        // String.split drops trailing empty strings, so "9.3." splits into two parts.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? leadingNumber(pa[i]) : 0;
            long vb = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads only the leading digits: "12rc" gives 12, while "beta" and "" give 0.
     */
    private static long leadingNumber(String s) {
        long n = 0;
        for (int i = 0; i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++) {
            n = n * 10 + (s.charAt(i) - '0');
        }
        return n;
    }


    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds a non-negative result to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }


    //给百度sdk做的特殊支持，用户额外配置百度的RequestParameters
    public static RequestParameters buildRequestParameters(AdConfig adSlot) {
        // A fresh builder is always built and returned, so the result is never null. A null adSlot
        // throws at the next call.
        RequestParameters.Builder builder = new RequestParameters.Builder();
        RequestParameters reqParams = null;

        // From a caller-supplied RequestParameters only the extras are carried over; none of its
        // other settings are.
        Object obj = adSlot.getBaiduRequestParameters();
        if (obj instanceof RequestParameters) {
            reqParams = (RequestParameters) obj;
            if (reqParams != null) {
                Map<String, String> extras = reqParams.getExtras();
                if (extras != null) {
                    // A Throwable while iterating stops the copy, and extras already added stay in
                    // the builder.
                    try {
                        for (Map.Entry<String, String> kvv : extras.entrySet()) {
                            if (null != kvv) {
                                builder.addExtra(kvv.getKey(), kvv.getValue());
                            }
                        }
                    } catch (Throwable ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }

        // Width comes from getPriority and height from getMaterialType, and non-positive values
        // become 0.
        int width = adSlot.getPriority() > 0 ? adSlot.getPriority() : 0;
        int height = adSlot.getMaterialType() > 0 ? adSlot.getMaterialType() : 0;

        // The size is set only when both sides are positive; 640 with 0, for example, leaves the
        // builder without a size.
        if (width > 0 && height > 0) {
            builder.setWidth(width).setHeight(height);
        }
        return builder.build();
    }

    public static int convertAdStyle(int interactionType) {
        // Maps 1 to 3 and 2 to 4; any other value gives -1.
        int clickMode = -1;
        switch (interactionType) {
            case 1:
                clickMode = 3;
                break;
            case 2:
                clickMode = 4;
                break;
            default:
                break;
        }
        return clickMode;
    }

    public static boolean hasBiddingFail(Object obj) {
        // Matches only a public biddingFail whose declared parameters are exactly LinkedHashMap
        // and BiddingListener; one declared with Map would not match.
        return hasMethod(obj, "biddingFail", LinkedHashMap.class, BiddingListener.class);
    }

    public static boolean hasBiddingSuccess(Object obj) {
        return hasMethod(obj, "biddingSuccess", LinkedHashMap.class, BiddingListener.class);
    }

    public static void putIfValid(HashMap<Integer, Object> map, int key, Object value) {
        // Non-positive keys and null values are dropped silently.
        if (key <= 0 || null == value) {
            return;
        }

        // Only non-empty strings, numbers and booleans are stored, and an existing key is
        // overwritten. Any other type is ignored.
        if ((value instanceof String && (!TextUtils.isEmpty((String) value))) || (value instanceof Number) || (value instanceof Boolean)) {
            map.put(key, value);
        }

    }
}
