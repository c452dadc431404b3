/*
 * AdConfig holds three integer-keyed SparseArray bags (cacheItems, settings and extras) plus a
 * type code fixed at construction, and exposes typed getters over them. Each getter picks one bag,
 * reads a numeric key and converts the value through ValueReader, ValueConverter or ValueResolver;
 * which helper is used depends on the method and, for many methods, on a switch over type. Every
 * getter returns a default when its bag is null. Several privacy getters take a Function stored in
 * settings, call it with a freshly built SparseArray argument, and read one key from the
 * SparseArray it returns. logPrivacySettings gathers these values and writes them to one of three
 * loggers, again chosen by type.
 */
package ads.config;

import ads.text.ModifierHelper;

import util.LogOutput;
import util.LogPrinter;
import util.LogWriter;
import bridge.ValueConverter;
import bridge.ValueReader;
import bridge.ValueResolver;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import helpers.ButtonHelpers;

/**
 * The type code chooses the conversion helper for many getters. The mapping differs by method: for
 * example, getPlacementId uses ValueReader for 0, ValueConverter for 2 and ValueResolver
 * otherwise, while isOaidAllowed uses ValueReader for 1, ValueConverter for 3 and ValueResolver
 * otherwise. Keep this in mind when adding a getter or a new type value.
 */
public final class AdConfig {
    /**
     * A public, nullable bag that hasAdItems and hasDataItems test for being non-empty. It is read
     * at keys 3, 8007, 8033, 8085 and 8300, and each of those reads happens only after one of
     * those two guards passes.
     */
    public SparseArray cacheItems;
    /**
     * The public, nullable bag that most getters read. Key 8311 holds a Function whose SparseArray
     * result carries several privacy flags and lists, and key 8312 holds a Function for location.
     * The other keys are read directly.
     */
    public SparseArray settings;
    /**
     * A public, nullable bag read by the skip, download, channel, ratio and extra-map getters.
     * When it is null, each of those getters returns false, 0, 0.0f, "" or null.
     */
    public SparseArray extras;
    /**
     * Set only by the constructor. The switches below test this code against 0 to 3. Any other
     * value reaches the default branch, which for most methods means the ValueResolver path.
     */
    public final int type;

    /**
     * Only stores the type code. All three bags start out null, so until a caller assigns them
     * every getter returns its null-bag default, for example true from isAppListAllowed and 1 from
     * getRefreshInterval.
     */
    public AdConfig(int i) {
        this.type = i;
    }

    /**
     * Uses ValueConverter for every type, reading key 15. A null bag gives the empty string, but a
     * present bag passes null as the fallback, so callers can get either "" or whatever the
     * converter yields for a missing key.
     */
    public String getPlatformName() {
        SparseArray sparseArray = this.settings;
        return sparseArray != null ? (String) ValueConverter.cast(sparseArray.get(15), String.class, null) : "";
    }

    /**
     * Each branch first calls hasAdItems so that cacheItems is never dereferenced while null or
     * empty. In that case the result is null rather than "". Only the conversion helper differs
     * between branches. The key is 8007 for every type.
     */
    public String getPlacementId() {
        switch (this.type) {
            case 0:
                return hasAdItems() ? (String) ValueReader.cast(this.cacheItems.get(8007), String.class, null) : null;
            case 2:
                return hasAdItems() ? (String) ValueConverter.cast(this.cacheItems.get(8007), String.class, null) : null;
            default:
                return hasAdItems() ? (String) ValueResolver.cast(this.cacheItems.get(8007), String.class, null) : null;
        }
    }

    /**
     * Reads key 7 from settings, using ValueReader for type 0 and ValueResolver for every other
     * type. Both a null bag and the fallback argument give 0.
     */
    public int getPriority() {
        switch (this.type) {
            case 0:
                SparseArray sparseArray = this.settings;
                return sparseArray != null ? ((Integer) ValueReader.cast(sparseArray.get(7), Integer.class, 0)).intValue() : 0;
            default:
                SparseArray sparseArray2 = this.settings;
                return sparseArray2 != null ? ((Integer) ValueResolver.cast(sparseArray2.get(7), Integer.class, 0)).intValue() : 0;
        }
    }

    /**
     * The two defaults differ. A null settings bag returns 1, while a present bag without key 13
     * passes 0 as the fallback. For example, a fresh AdConfig(2) reports 1, and the same object
     * after settings is set to an empty SparseArray reports whatever ValueConverter returns for
     * fallback 0.
     */
    public int getRefreshInterval() {
        switch (this.type) {
            case 2:
                SparseArray sparseArray = this.settings;
                return sparseArray != null ? ((Integer) ValueConverter.cast(sparseArray.get(13), Integer.class, 0)).intValue() : 1;
            default:
                SparseArray sparseArray2 = this.settings;
                return sparseArray2 != null ? ((Integer) ValueResolver.cast(sparseArray2.get(13), Integer.class, 0)).intValue() : 1;
        }
    }

    /**
     * Uses ValueConverter for every type and reads key 8026. A null bag means true (allowed),
     * while a present bag passes FALSE as the fallback. The type 3 logging branch relies on this
     * method for its appList line.
     */
    public boolean isAppListAllowed() {
        SparseArray sparseArray = this.settings;
        return sparseArray != null ? ((Boolean) ValueConverter.cast(sparseArray.get(8026), Boolean.class, Boolean.FALSE)).booleanValue() : true;
    }

    /**
     * Each branch follows the same protocol: read key 8311 from settings, turn it into a Function,
     * call it with a new SparseArray, and read key 8478 from the SparseArray result. Every early
     * exit (null bag, no function, result of another type) returns true. Only the final key read
     * uses the FALSE fallback.
     */
    public boolean isOaidAllowed() {
        switch (this.type) {
            case 1:
                SparseArray sparseArray = this.settings;
                if (sparseArray == null) {
                    return true;
                } else {
                    // Type 1 reads and converts the function with ValueReader. The same helper is
                    // used for the flag in the result, so both steps go through one helper.
                    Object c = ValueReader.cast(sparseArray.get(8311), Object.class, null);
                    Function b = ValueReader.asFunction(c);
                    if (b == null) {
                        return true;
                    }
                    // The argument array and the three fixed constants are handed to
                    // ButtonHelpers.fillArgs before the call. This same sequence is repeated
                    // verbatim wherever the 8311 or 8312 function is invoked in this class.
                    int i = -99999986;
                    SparseArray sparseArray_1 = new SparseArray();
                    ButtonHelpers.fillArgs(i, sparseArray_1, -99999987, -99999985, SparseArray.class);
                    Object apply = b.apply(sparseArray_1);
                    // The result is tested with instanceof before casting, so a function that
                    // returns null or another type yields the permissive default instead of a
                    // ClassCastException.
                    if (!(apply instanceof SparseArray)) {
                        return true;
                    }
                    return ((Boolean) ValueReader.cast(((SparseArray) apply).get(8478), Boolean.class, Boolean.FALSE)).booleanValue();
                }
            // Type 3 follows the same steps through ValueConverter.
            case 3:
                SparseArray sparseArray_2 = this.settings;
                if (sparseArray_2 == null) {
                    return true;
                } else {
                    Object c = ValueConverter.cast(sparseArray_2.get(8311), Object.class, null);
                    Function b = ValueConverter.asFunction(c);
                    if (b == null) {
                        return true;
                    }
                    int i = -99999986;
                    SparseArray sparseArray_3 = new SparseArray();
                    ButtonHelpers.fillArgs(i, sparseArray_3, -99999987, -99999985, SparseArray.class);
                    Object apply = b.apply(sparseArray_3);
                    if (!(apply instanceof SparseArray)) {
                        return true;
                    }
                    return ((Boolean) ValueConverter.cast(((SparseArray) apply).get(8478), Boolean.class, Boolean.FALSE)).booleanValue();
                }
            // Types 0 and 2, and any unknown code, follow the same steps through ValueResolver.
            default:
                SparseArray sparseArray_4 = this.settings;
                if (sparseArray_4 == null) {
                    return true;
                } else {
                    Object c = ValueResolver.cast(sparseArray_4.get(8311), Object.class, null);
                    Function b = ValueResolver.asFunction(c);
                    if (b == null) {
                        return true;
                    }
                    int i = -99999986;
                    SparseArray sparseArray_5 = new SparseArray();
                    ButtonHelpers.fillArgs(i, sparseArray_5, -99999987, -99999985, SparseArray.class);
                    Object apply = b.apply(sparseArray_5);
                    if (!(apply instanceof SparseArray)) {
                        return true;
                    }
                    return ((Boolean) ValueResolver.cast(((SparseArray) apply).get(8478), Boolean.class, Boolean.FALSE)).booleanValue();
                }
        }
    }

    /**
     * Reads key 8480 from settings, using ValueConverter for type 3 and ValueResolver for all
     * other types. A null bag returns true. The logging branches for type 3 and the default print
     * this method under both the wifi-state and MAC-address labels, while the type 1 branch reads
     * 8480 inline with ValueReader.
     */
    public boolean isMacAddressAllowed() {
        switch (this.type) {
            case 3:
                SparseArray sparseArray = this.settings;
                return sparseArray != null ? ((Boolean) ValueConverter.cast(sparseArray.get(8480), Boolean.class, Boolean.FALSE)).booleanValue() : true;
            default:
                SparseArray sparseArray2 = this.settings;
                return sparseArray2 != null ? ((Boolean) ValueResolver.cast(sparseArray2.get(8480), Boolean.class, Boolean.FALSE)).booleanValue() : true;
        }
    }

    /**
     * Reads key 8450 from extras through ValueReader for every type. A null bag, and the FALSE
     * fallback, both mean disabled.
     */
    public boolean isSkipEnabled() {
        SparseArray sparseArray = this.extras;
        return sparseArray != null ? ((Boolean) ValueReader.cast(sparseArray.get(8450), Boolean.class, Boolean.FALSE)).booleanValue() : false;
    }

    /**
     * Both conditions must hold: cacheItems must be non-empty, and key 8033 must convert to true.
     * The || short-circuits, so cacheItems.get runs only after hasAdItems has confirmed the bag
     * exists. Type 2 converts through ValueConverter and every other type through ValueResolver.
     */
    public boolean isReady() {
        switch (this.type) {
            case 2:
                if (!hasAdItems() || !((Boolean) ValueConverter.cast(this.cacheItems.get(8033), Boolean.class, Boolean.FALSE)).booleanValue()) {
                    return false;
                } else {
                    return true;
                }
            default:
                if (!hasAdItems() || !((Boolean) ValueResolver.cast(this.cacheItems.get(8033), Boolean.class, Boolean.FALSE)).booleanValue()) {
                    return false;
                } else {
                    return true;
                }
        }
    }

    /**
     * Same Function protocol as isOaidAllowed, but it reads key 8027, and every fallback is false
     * rather than true. So a missing bag, function or SparseArray result means personal ads are
     * not limited.
     */
    public boolean isPersonalAdsLimited() {
        switch (this.type) {
            case 1:
                SparseArray sparseArray = this.settings;
                if (sparseArray == null) {
                    return false;
                } else {
                    Object c = ValueReader.cast(sparseArray.get(8311), Object.class, null);
                    Function b = ValueReader.asFunction(c);
                    if (b == null) {
                        return false;
                    }
                    int i = -99999986;
                    SparseArray sparseArray_1 = new SparseArray();
                    ButtonHelpers.fillArgs(i, sparseArray_1, -99999987, -99999985, SparseArray.class);
                    Object apply = b.apply(sparseArray_1);
                    if (!(apply instanceof SparseArray)) {
                        return false;
                    }

                    return ((Boolean) ValueReader.cast(((SparseArray) apply).get(8027), Boolean.class, Boolean.FALSE)).booleanValue();
                }
            // In a Java switch the default label can appear before a case. Type 3 still jumps to
            // the case 3 block below. Each block ends in a return, so control never falls from
            // this default block into case 3.
            default:
                SparseArray sparseArray_2 = this.settings;
                if (sparseArray_2 == null) {
                    return false;
                } else {
                    Object c = ValueResolver.cast(sparseArray_2.get(8311), Object.class, null);
                    Function b = ValueResolver.asFunction(c);
                    if (b == null) {
                        return false;
                    }
                    int i = -99999986;

                    SparseArray sparseArray_3 = new SparseArray();
                    ButtonHelpers.fillArgs(i, sparseArray_3, -99999987, -99999985, SparseArray.class);
                    Object apply = b.apply(sparseArray_3);
                    if (!(apply instanceof SparseArray)) {
                        return false;
                    }

                    return ((Boolean) ValueResolver.cast(((SparseArray) apply).get(8027), Boolean.class, Boolean.FALSE)).booleanValue();
                }
            // Type 3 uses ValueConverter for the function and for key 8027.
            case 3:
                SparseArray sparseArray_4 = this.settings;
                if (sparseArray_4 == null) {
                    return false;
                } else {
                    Object c = ValueConverter.cast(sparseArray_4.get(8311), Object.class, null);
                    Function b = ValueConverter.asFunction(c);
                    if (b == null) {
                        return false;
                    }
                    int i = -99999986;

                    SparseArray sparseArray_5 = new SparseArray();
                    ButtonHelpers.fillArgs(i, sparseArray_5, -99999987, -99999985, SparseArray.class);
                    Object apply = b.apply(sparseArray_5);
                    if (!(apply instanceof SparseArray)) {
                        return false;
                    }

                    return ((Boolean) ValueConverter.cast(((SparseArray) apply).get(8027), Boolean.class, Boolean.FALSE)).booleanValue();
                }
        }
    }

    /**
     * Reads key 8444 from extras, using ValueReader for type 0 and ValueResolver otherwise. A
     * missing bag or key means false.
     */
    public boolean isDownloadEnabled() {
        switch (this.type) {
            case 0:
                SparseArray sparseArray = this.extras;
                return sparseArray != null ? ((Boolean) ValueReader.cast(sparseArray.get(8444), Boolean.class, Boolean.FALSE)).booleanValue() : false;
            default:
                SparseArray sparseArray2 = this.extras;
                return sparseArray2 != null ? ((Boolean) ValueResolver.cast(sparseArray2.get(8444), Boolean.class, Boolean.FALSE)).booleanValue() : false;
        }
    }

    /**
     * Uses ValueResolver regardless of type and reads key 8028, with true for every early exit.
     * The logging branches for types 1 and 3 repeat this logic inline with their own helper
     * instead of calling this method.
     */
    public boolean isProgrammaticRecommend() {
        SparseArray sparseArray = this.settings;
        if (sparseArray == null) {
            return true;
        } else {
            Object c = ValueResolver.cast(sparseArray.get(8311), Object.class, null);
            Function b = ValueResolver.asFunction(c);
            if (b == null) {
                return true;
            }
            int i = -99999986;
            SparseArray sparseArray_1 = new SparseArray();
            ButtonHelpers.fillArgs(i, sparseArray_1, -99999987, -99999985, SparseArray.class);
            Object apply = b.apply(sparseArray_1);
            if (!(apply instanceof SparseArray)) {
                return true;
            }
            return ((Boolean) ValueResolver.cast(((SparseArray) apply).get(8028), Boolean.class, Boolean.FALSE)).booleanValue();
        }
    }

    /**
     * All three branches perform the same test: cacheItems is non-null and has at least one entry.
     * For example, an empty SparseArray gives size 0, and therefore false.
     */
    public boolean hasAdItems() {
        int i = this.type;
        if (i != 0) {
            switch (i) {
                case 2:
                    SparseArray sparseArray = this.cacheItems;
                    if (sparseArray == null || sparseArray.size() <= 0) {
                        return false;
                    }
                    return true;
                default:
                    SparseArray sparseArray3 = this.cacheItems;
                    if (sparseArray3 == null || sparseArray3.size() <= 0) {
                        return false;
                    }
                    return true;
            }
        } else {
            SparseArray sparseArray = this.cacheItems;
            if (sparseArray == null || sparseArray.size() <= 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Performs the same non-null, non-empty test on cacheItems as hasAdItems, branching on types 1
     * and 3 instead of 0 and 2. getDescription and getResponseProcessor use this guard.
     */
    public boolean hasDataItems() {
        int i = this.type;
        if (i != 1) {
            switch (i) {
                case 3:
                    SparseArray sparseArray = this.cacheItems;
                    if (sparseArray == null || sparseArray.size() <= 0) {
                        return false;
                    }
                    return true;
                default:
                    SparseArray sparseArray2 = this.cacheItems;
                    if (sparseArray2 == null || sparseArray2.size() <= 0) {
                        return false;
                    }
                    return true;
            }
        } else {
            SparseArray sparseArray = this.cacheItems;
            if (sparseArray == null || sparseArray.size() <= 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Writes one start banner, a fixed sequence of labelled settings and one end banner. Type 1
     * uses LogPrinter with ValueReader, type 3 uses LogWriter with ValueConverter, and all other
     * types use LogOutput with ValueResolver. Each branch ends with return, so the switch never
     * falls through into the next branch.
     */
    public void logPrivacySettings() {
        switch (this.type) {
            case 1: {
                LogPrinter.log("---------  sdk 隐私设置 start ----");
                // The location permission comes from key 8024 and reads true when settings is
                // null, matching the permissive defaults used for the other permissions.
                StringBuilder sb = new StringBuilder("isCanUseLocation：");
                SparseArray sparseArray = this.settings;
                LogPrinter.log(sb.append(sparseArray != null ? ((Boolean) ValueReader.cast(sparseArray.get(8024), Boolean.class, Boolean.FALSE)).booleanValue() : true).toString());
                SparseArray sparseArray_1 = this.settings;
                // location stays null unless settings holds a function at key 8312 that returns a
                // SparseArray. Keys 8481 and 8482 are converted with 0.0 fallbacks, so a result
                // missing one coordinate still produces an AdLocation.
                AdLocation location = null;
                if (sparseArray_1 != null) {
                    Function locationFunction = ValueReader.asFunction(ValueReader.cast(sparseArray_1.get(8312), Object.class, null));
                    if (locationFunction != null) {
                        int i = -99999986;
                        SparseArray sparseArray2 = new SparseArray();
                        ButtonHelpers.fillArgs(i, sparseArray2, -99999987, -99999985, SparseArray.class);
                        Object locationResult = locationFunction.apply(sparseArray2);
                        if (locationResult instanceof SparseArray) {
                            SparseArray sparseArray3 = (SparseArray) locationResult;
                            location = new AdLocation(((Double) ValueReader.cast(sparseArray3.get(8481), Double.class, Double.valueOf(0.0d))).doubleValue(), ((Double) ValueReader.cast(sparseArray3.get(8482), Double.class, Double.valueOf(0.0d))).doubleValue());
                        }
                    }
                }
                String str;
                // With a location, latitude is logged here and longitude in the shared log call
                // below. Without one, only the "is null" message is logged.
                if (location != null) {
                    StringBuilder sbLatitude = new StringBuilder("getLocation getLatitude：");
                    sbLatitude.append(location.latitude);
                    LogPrinter.log(sbLatitude.toString());
                    str = "getLocation getLongitude：" + location.longitude;
                } else {
                    str = "getLocation is null";
                }
                LogPrinter.log(str);
                SparseArray sparseArray_2 = this.settings;
                // The builder returned by ModifierHelper.appendBoolean is extended further rather
                // than logged. The appList flag, phone-state flag (8023) and isPersonalAdsLimited
                // all end up in the single LogPrinter call below.
                StringBuilder sb2 = ModifierHelper.appendBoolean(new StringBuilder("appList："),
                        sparseArray_2 != null ? ((Boolean) ValueReader.cast(sparseArray_2.get(8026), Boolean.class, Boolean.FALSE)).booleanValue() : true,
                        "isCanUsePhoneState：");
                SparseArray sparseArray_3 = this.settings;
                LogPrinter.log(ModifierHelper.appendBoolean(sb2,
                        sparseArray_3 != null ? ((Boolean) ValueReader.cast(sparseArray_3.get(8023), Boolean.class, Boolean.FALSE)).booleanValue() : true,
                        "isLimitPersonalAds：").append(isPersonalAdsLimited()).toString());
                // This chain collects the values from keys 8484, 8480, 8487, 8025, 8479 and 8485
                // into one builder, which is logged in a single call. The string keys use "" when
                // settings is null and pass null as the fallback otherwise.
                SparseArray sparseArray_4 = this.settings;
                StringBuilder v = ModifierHelper.appendString(new StringBuilder("getDevImei："),
                        sparseArray_4 != null ? (String) ValueReader.cast(sparseArray_4.get(8484), String.class, null) : "",
                        "isCanUseWifiState：");
                SparseArray sparseArray_5 = this.settings;
                v = ModifierHelper.appendBoolean(v,
                        sparseArray_5 != null ? ((Boolean) ValueReader.cast(sparseArray_5.get(8480), Boolean.class, Boolean.FALSE)).booleanValue() : true,
                        "getMacAddress：");
                SparseArray sparseArray_6 = this.settings;
                v = ModifierHelper.appendString(v,
                        sparseArray_6 != null ? (String) ValueReader.cast(sparseArray_6.get(8487), String.class, null) : "",
                        "isCanUseWriteExternal：");
                SparseArray sparseArray_7 = this.settings;
                v = ModifierHelper.appendBoolean(v,
                        sparseArray_7 != null ? ((Boolean) ValueReader.cast(sparseArray_7.get(8025), Boolean.class, Boolean.FALSE)).booleanValue() : true,
                        "isCanUseAndroidId：");
                SparseArray sparseArray_8 = this.settings;
                v = ModifierHelper.appendBoolean(v,
                        sparseArray_8 != null ? ((Boolean) ValueReader.cast(sparseArray_8.get(8479), Boolean.class, Boolean.FALSE)).booleanValue() : true,
                        "getAndroidId：");
                SparseArray sparseArray_9 = this.settings;
                LogPrinter.log(v.append(sparseArray_9 != null ? (String) ValueReader.cast(sparseArray_9.get(8485), String.class, null) : "").toString());
                List list;
                // The labelled block lets the successful lookup break out past the fallback
                // assignment. Any missing step (no bag, no function, or a result that is not a
                // SparseArray) reaches the assignment and gets an empty LinkedList.
                appListLookup:
                {
                    SparseArray sparseArray_10 = this.settings;
                    if (sparseArray_10 != null) {
                        Function appListFunction = ValueReader.asFunction(ValueReader.cast(sparseArray_10.get(8311), Object.class, null));
                        if (appListFunction != null) {
                            int i2 = -99999986;
                            SparseArray sparseArray_11 = new SparseArray();
                            ButtonHelpers.fillArgs(i2, sparseArray_11, -99999987, -99999985, SparseArray.class);
                            Object appListResult = appListFunction.apply(sparseArray_11);
                            if (appListResult instanceof SparseArray) {
                                // A SparseArray result without key 8476 passes null as the
                                // fallback, so list can still be null here. That is why a null
                                // check guards the loop.
                                list = (List) ValueReader.cast(((SparseArray) appListResult).get(8476), List.class, null);
                                break appListLookup;
                            }
                        }
                    }
                    list = new LinkedList();
                }

                LogPrinter.log("getAppList：" + list);
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        // Each element is cast to String. A list holding any other element type
                        // would throw ClassCastException inside the logging.
                        LogPrinter.log("getAppList item: " + ((String) it.next()));
                    }
                }
                List list2;
                // Uses the same labelled-block fallback as the app list, but reads key 8477 from
                // the function's result.
                imeiLookup:
                {
                    SparseArray sparseArray_12 = this.settings;
                    if (sparseArray_12 != null) {
                        Function imeiFunction = ValueReader.asFunction(ValueReader.cast(sparseArray_12.get(8311), Object.class, null));
                        if (imeiFunction != null) {
                            int i3 = -99999986;
                            SparseArray sparseArray_13 = new SparseArray();
                            ButtonHelpers.fillArgs(i3, sparseArray_13, -99999987, -99999985, SparseArray.class);
                            Object imeiResult = imeiFunction.apply(sparseArray_13);
                            if (imeiResult instanceof SparseArray) {
                                list2 = (List) ValueReader.cast(((SparseArray) imeiResult).get(8477), List.class, null);
                                break imeiLookup;
                            }
                        }
                    }
                    list2 = new LinkedList();
                }
                LogPrinter.log("getDevImeis：" + list2);
                if (list2 != null) {
                    Iterator it2 = list2.iterator();
                    while (it2.hasNext()) {
                        LogPrinter.log("getDevImeis item: " + ((String) it2.next()));
                    }
                }
                // The OAID string (8486) and isOaidAllowed share one log line. For type 1,
                // isOaidAllowed also uses ValueReader, so both values come through the same
                // helper.
                SparseArray sparseArray_14 = this.settings;
                LogPrinter.log(ModifierHelper.appendString(new StringBuilder("getDevOaid："),
                        sparseArray_14 != null ? (String) ValueReader.cast(sparseArray_14.get(8486), String.class, null) : "",
                        "isCanUseOaid：").append(isOaidAllowed()).toString());
                SparseArray sparseArray_15 = this.settings;
                StringBuilder m2 = ModifierHelper.appendBoolean(new StringBuilder("isCanUseMacAddress："),
                        sparseArray_15 != null ? ((Boolean) ValueReader.cast(sparseArray_15.get(8480), Boolean.class, Boolean.FALSE)).booleanValue() : true,
                        "isProgrammaticRecommend：");
                // This repeats isProgrammaticRecommend inline because that method always uses
                // ValueResolver, whereas this branch reads through ValueReader. Every early exit
                // again defaults to true.
                SparseArray sparseArray_16 = this.settings;
                boolean z;
                if (sparseArray_16 == null) {
                    z = true;
                } else {
                    Function recommendFunction = ValueReader.asFunction(ValueReader.cast(sparseArray_16.get(8311), Object.class, null));
                    if (recommendFunction == null) {
                        z = true;
                    } else {
                        int i4 = -99999986;
                        SparseArray sparseArray_17 = new SparseArray();
                        ButtonHelpers.fillArgs(i4, sparseArray_17, -99999987, -99999985, SparseArray.class);
                        Object recommendResult = recommendFunction.apply(sparseArray_17);
                        if (!(recommendResult instanceof SparseArray)) {
                            z = true;
                        } else {
                            z = ((Boolean) ValueReader.cast(((SparseArray) recommendResult).get(8028), Boolean.class, Boolean.FALSE)).booleanValue();
                        }
                    }
                }
                m2 = ModifierHelper.appendBoolean(m2, z, "isCanUsePermissionRecordAudio：");
                SparseArray sparseArray_18 = this.settings;
                // The record-audio permission (8549) closes the last combined line and reads true
                // when settings is null.
                LogPrinter.log(m2.append(sparseArray_18 != null ? ((Boolean) ValueReader.cast(sparseArray_18.get(8549), Boolean.class, Boolean.FALSE)).booleanValue() : true).toString());
                LogPrinter.log("---------  sdk 隐私设置 end ----");
                // The return stops execution from falling through into the type 3 block, which has
                // no label-based barrier of its own.
                return;
            }
            // The type 3 branch mostly logs one value per call. Where a getter exists, it calls
            // the getter (isAppListAllowed, isPersonalAdsLimited, isMacAddressAllowed and
            // isOaidAllowed). For type 3 each of these resolves through ValueConverter, the same
            // helper as the inline reads.
            case 3: {
                LogWriter.log("---------  sdk 隐私设置 start ----");
                StringBuilder m3 = new StringBuilder("isCanUseLocation：");
                SparseArray sparseArray_15 = this.settings;
                LogWriter.log(m3.append(sparseArray_15 != null ? ((Boolean) ValueConverter.cast(sparseArray_15.get(8024), Boolean.class, Boolean.FALSE)).booleanValue() : true).toString());
                SparseArray sparseArray_16 = this.settings;
                AdLocation location2 = null;
                if (sparseArray_16 != null) {
                    Function locationFunction = ValueConverter.asFunction(ValueConverter.cast(sparseArray_16.get(8312), Object.class, null));
                    if (locationFunction != null) {
                        int i5 = -99999986;
                        SparseArray sparseArray_17 = new SparseArray();
                        ButtonHelpers.fillArgs(i5, sparseArray_17, -99999987, -99999985, SparseArray.class);
                        Object locationResult = locationFunction.apply(sparseArray_17);
                        if (locationResult instanceof SparseArray) {
                            SparseArray sparseArray_18 = (SparseArray) locationResult;
                            location2 = new AdLocation(((Double) ValueConverter.cast(sparseArray_18.get(8481), Double.class, Double.valueOf(0.0d))).doubleValue(), ((Double) ValueConverter.cast(sparseArray_18.get(8482), Double.class, Double.valueOf(0.0d))).doubleValue());
                        }
                    }
                }
                String str2;
                if (location2 != null) {
                    StringBuilder sb4 = new StringBuilder("getLocation getLatitude：");
                    sb4.append(location2.latitude);
                    LogWriter.log(sb4.toString());
                    str2 = "getLocation getLongitude：" + location2.longitude;
                } else {
                    str2 = "getLocation is null";
                }
                LogWriter.log(str2);
                StringBuilder sb5 = new StringBuilder("appList：");
                sb5.append(isAppListAllowed());
                LogWriter.log(sb5.toString());
                StringBuilder sb6 = new StringBuilder("isCanUsePhoneState：");
                SparseArray sparseArray_19 = this.settings;
                sb6.append(sparseArray_19 != null ? ((Boolean) ValueConverter.cast(sparseArray_19.get(8023), Boolean.class, Boolean.FALSE)).booleanValue() : true);
                LogWriter.log(sb6.toString());
                StringBuilder sb7 = new StringBuilder("isLimitPersonalAds：");
                sb7.append(isPersonalAdsLimited());
                LogWriter.log(sb7.toString());
                // The wifi-state value printed after the IMEI is isMacAddressAllowed, which is key
                // 8480, the same key the type 1 branch prints under this label.
                StringBuilder v2 = ModifierHelper.appendText(new StringBuilder("getDevImei："), this.settings != null ? (String) ValueConverter.cast(this.settings.get(8484), String.class, null) : "", "isCanUseWifiState：");
                v2.append(isMacAddressAllowed());
                LogWriter.log(v2.toString());
                StringBuilder v3 = ModifierHelper.appendText(new StringBuilder("getMacAddress："), this.settings != null ? (String) ValueConverter.cast(this.settings.get(8487), String.class, null) : "", "isCanUseWriteExternal：");
                SparseArray sparseArray_20 = this.settings;
                v3.append(sparseArray_20 != null ? ((Boolean) ValueConverter.cast(sparseArray_20.get(8025), Boolean.class, Boolean.FALSE)).booleanValue() : true);
                LogWriter.log(v3.toString());
                StringBuilder sb8 = new StringBuilder("isCanUseAndroidId：");
                SparseArray sparseArray_21 = this.settings;
                sb8.append(sparseArray_21 != null ? ((Boolean) ValueConverter.cast(sparseArray_21.get(8479), Boolean.class, Boolean.FALSE)).booleanValue() : true);
                LogWriter.log(sb8.toString());
                StringBuilder sb9 = new StringBuilder("getAndroidId：");
                SparseArray sparseArray_22 = this.settings;
                sb9.append(sparseArray_22 != null ? (String) ValueConverter.cast(sparseArray_22.get(8485), String.class, null) : "");
                LogWriter.log(sb9.toString());
                List list3;
                // Uses the same labelled-block fallback as the type 1 branch. A successful lookup
                // can still produce null when key 8476 is absent, so the null check below remains
                // necessary.
                appListLookup:
                {
                    SparseArray sparseArray_23 = this.settings;
                    if (sparseArray_23 != null) {
                        Function appListFunction = ValueConverter.asFunction(ValueConverter.cast(sparseArray_23.get(8311), Object.class, null));
                        if (appListFunction != null) {
                            int i6 = -99999986;
                            SparseArray sparseArray_24 = new SparseArray();
                            ButtonHelpers.fillArgs(i6, sparseArray_24, -99999987, -99999985, SparseArray.class);
                            Object appListResult = appListFunction.apply(sparseArray_24);
                            if (appListResult instanceof SparseArray) {
                                list3 = (List) ValueConverter.cast(((SparseArray) appListResult).get(8476), List.class, null);
                                break appListLookup;
                            }
                        }
                    }
                    list3 = new LinkedList();
                }

                LogWriter.log("getAppList：" + list3);
                if (list3 != null) {
                    Iterator it3 = list3.iterator();
                    while (it3.hasNext()) {
                        LogWriter.log("getAppList item: " + ((String) it3.next()));
                    }
                }
                List list4;
                // Same fallback as the app list, reading key 8477. The empty LinkedList is used
                // only when the function path itself fails.
                imeiLookup:
                {
                    SparseArray sparseArray_25 = this.settings;
                    if (sparseArray_25 != null) {
                        Function imeiFunction = ValueConverter.asFunction(ValueConverter.cast(sparseArray_25.get(8311), Object.class, null));
                        if (imeiFunction != null) {
                            int i7 = -99999986;
                            SparseArray sparseArray_26 = new SparseArray();
                            ButtonHelpers.fillArgs(i7, sparseArray_26, -99999987, -99999985, SparseArray.class);
                            Object imeiResult = imeiFunction.apply(sparseArray_26);
                            if (imeiResult instanceof SparseArray) {
                                list4 = (List) ValueConverter.cast(((SparseArray) imeiResult).get(8477), List.class, null);
                                break imeiLookup;
                            }
                        }
                    }
                    list4 = new LinkedList();
                }

                LogWriter.log("getDevImeis：" + list4);
                if (list4 != null) {
                    Iterator it4 = list4.iterator();
                    while (it4.hasNext()) {
                        LogWriter.log("getDevImeis item: " + ((String) it4.next()));
                    }
                }
                SparseArray sparseArray_27 = this.settings;
                StringBuilder sb10 = ModifierHelper.appendText(new StringBuilder("getDevOaid："),
                        sparseArray_27 != null ? (String) ValueConverter.cast(sparseArray_27.get(8486), String.class, null) : "",
                        "isCanUseOaid：");
                sb10.append(isOaidAllowed());
                LogWriter.log(sb10.toString());
                // The MAC-address line repeats isMacAddressAllowed, so for type 3 it always prints
                // the same value as the wifi-state line above.
                StringBuilder sb11 = new StringBuilder("isCanUseMacAddress：");
                sb11.append(isMacAddressAllowed());
                LogWriter.log(sb11.toString());
                // This is computed inline with ValueConverter, because isProgrammaticRecommend
                // would read through ValueResolver instead.
                StringBuilder sb12 = new StringBuilder("isProgrammaticRecommend：");
                SparseArray sparseArray_28 = this.settings;
                boolean z;
                if (sparseArray_28 == null) {
                    z = true;
                } else {
                    Function recommendFunction = ValueConverter.asFunction(ValueConverter.cast(sparseArray_28.get(8311), Object.class, null));
                    if (recommendFunction == null) {
                        z = true;
                    } else {
                        int i8 = -99999986;
                        SparseArray sparseArray_29 = new SparseArray();
                        ButtonHelpers.fillArgs(i8, sparseArray_29, -99999987, -99999985, SparseArray.class);
                        Object recommendResult = recommendFunction.apply(sparseArray_29);
                        if (!(recommendResult instanceof SparseArray)) {
                            z = true;
                        } else {
                            z = ((Boolean) ValueConverter.cast(((SparseArray) recommendResult).get(8028), Boolean.class, Boolean.FALSE)).booleanValue();
                        }
                    }
                }
                sb12.append(z);
                LogWriter.log(sb12.toString());
                StringBuilder sb13 = new StringBuilder("isCanUsePermissionRecordAudio：");
                SparseArray sparseArray_30 = this.settings;
                sb13.append(sparseArray_30 != null ? ((Boolean) ValueConverter.cast(sparseArray_30.get(8549), Boolean.class, Boolean.FALSE)).booleanValue() : true);
                LogWriter.log(sb13.toString());
                LogWriter.log("---------  sdk 隐私设置 end ----");
                return;
            }
            // The default branch covers types 0, 2 and unknown codes. It delegates to getLocation,
            // getAppList, getDeviceImeis and isProgrammaticRecommend, all of which use
            // ValueResolver and match the inline reads in this branch.
            default: {
                LogOutput.log("---------  sdk 隐私设置 start ----");
                StringBuilder sb14 = new StringBuilder("isCanUseLocation：");
                SparseArray sparseArray_31 = this.settings;
                // This flag is used only as the null-settings value for the record-audio line at
                // the end of the branch.
                boolean z2 = true;
                sb14.append(sparseArray_31 != null ? ((Boolean) ValueResolver.cast(sparseArray_31.get(8024), Boolean.class, Boolean.FALSE)).booleanValue() : true);
                LogOutput.log(sb14.toString());
                AdLocation location = getLocation();
                String str3;
                if (location != null) {
                    StringBuilder sb15 = new StringBuilder("getLocation getLatitude：");
                    sb15.append(location.latitude);
                    LogOutput.log(sb15.toString());
                    StringBuilder sb16 = new StringBuilder("getLocation getLongitude：");
                    sb16.append(location.longitude);
                    str3 = sb16.toString();
                } else {
                    str3 = "getLocation is null";
                }
                LogOutput.log(str3);
                StringBuilder sb17 = new StringBuilder("appList：");
                SparseArray sparseArray_32 = this.settings;
                sb17.append(sparseArray_32 != null ? ((Boolean) ValueResolver.cast(sparseArray_32.get(8026), Boolean.class, Boolean.FALSE)).booleanValue() : true);
                LogOutput.log(sb17.toString());
                StringBuilder sb18 = new StringBuilder("isCanUsePhoneState：");
                SparseArray sparseArray_33 = this.settings;
                sb18.append(sparseArray_33 != null ? ((Boolean) ValueResolver.cast(sparseArray_33.get(8023), Boolean.class, Boolean.FALSE)).booleanValue() : true);
                LogOutput.log(sb18.toString());
                StringBuilder sb19 = new StringBuilder("isLimitPersonalAds：");
                // For types 0 and 2, isPersonalAdsLimited takes its default branch, so this value
                // also comes through ValueResolver.
                sb19.append(isPersonalAdsLimited());
                LogOutput.log(sb19.toString());
                StringBuilder x = ModifierHelper.appendValue(new StringBuilder("getDevImei："), this.settings != null ? (String) ValueResolver.cast(this.settings.get(8484), String.class, null) : "", "isCanUseWifiState：");
                x.append(isMacAddressAllowed());
                LogOutput.log(x.toString());
                StringBuilder x2 = ModifierHelper.appendValue(new StringBuilder("getMacAddress："), this.settings != null ? (String) ValueResolver.cast(this.settings.get(8487), String.class, null) : "", "isCanUseWriteExternal：");
                SparseArray sparseArray_34 = this.settings;
                x2.append(sparseArray_34 != null ? ((Boolean) ValueResolver.cast(sparseArray_34.get(8025), Boolean.class, Boolean.FALSE)).booleanValue() : true);
                LogOutput.log(x2.toString());
                StringBuilder sb20 = new StringBuilder("isCanUseAndroidId：");
                SparseArray sparseArray_35 = this.settings;
                sb20.append(sparseArray_35 != null ? ((Boolean) ValueResolver.cast(sparseArray_35.get(8479), Boolean.class, Boolean.FALSE)).booleanValue() : true);
                LogOutput.log(sb20.toString());
                StringBuilder sb21 = new StringBuilder("getAndroidId：");
                SparseArray sparseArray_36 = this.settings;
                sb21.append(sparseArray_36 != null ? (String) ValueResolver.cast(sparseArray_36.get(8485), String.class, null) : "");
                LogOutput.log(sb21.toString());
                // getAppList returns an empty LinkedList when the function path fails, but it can
                // return null when the result lacks key 8476. The null check covers that case.
                List appList = getAppList();
                LogOutput.log("getAppList：" + appList);
                if (appList != null) {
                    Iterator it5 = appList.iterator();
                    while (it5.hasNext()) {
                        LogOutput.log("getAppList item: " + ((String) it5.next()));
                    }
                }
                // Same contract as getAppList, for key 8477.
                List deviceImeis = getDeviceImeis();
                LogOutput.log("getDevImeis：" + deviceImeis);
                if (deviceImeis != null) {
                    Iterator it6 = deviceImeis.iterator();
                    while (it6.hasNext()) {
                        LogOutput.log("getDevImeis item: " + ((String) it6.next()));
                    }
                }
                StringBuilder x3 = ModifierHelper.appendValue(new StringBuilder("getDevOaid："), this.settings != null ? (String) ValueResolver.cast(this.settings.get(8486), String.class, null) : "", "isCanUseOaid：");
                x3.append(isOaidAllowed());
                LogOutput.log(x3.toString());
                StringBuilder sb22 = new StringBuilder("isCanUseMacAddress：");
                sb22.append(isMacAddressAllowed());
                LogOutput.log(sb22.toString());
                StringBuilder sb23 = new StringBuilder("isProgrammaticRecommend：");
                sb23.append(isProgrammaticRecommend());
                LogOutput.log(sb23.toString());
                StringBuilder sb24 = new StringBuilder("isCanUsePermissionRecordAudio：");
                SparseArray sparseArray_37 = this.settings;
                StringBuilder sb25 = sb24.append(sparseArray_37 != null ? ((Boolean) ValueResolver.cast(sparseArray_37.get(8549), Boolean.class, Boolean.FALSE)).booleanValue() : z2);
                LogOutput.log(sb25.toString());
                LogOutput.log("---------  sdk 隐私设置 end ----");
                return;
            }
        }
    }

    /**
     * Uses ValueConverter for every type and reads key 8453 from extras. The (int) cast on the
     * returned Object unboxes through Integer, so the result must be an Integer or the cast throws
     * ClassCastException.
     */
    public int getChannelId() {
        SparseArray sparseArray = this.extras;
        if (sparseArray != null) {
            return (int) ValueConverter.cast(sparseArray.get(8453), Integer.class, 0);
        }
        return 0;
    }

    /**
     * Reads key 8452 from extras through ValueConverter. A null bag gives "" while a present bag
     * passes null as the fallback.
     */
    public String getChannelName() {
        SparseArray sparseArray = this.extras;
        return sparseArray != null ? (String) ValueConverter.cast(sparseArray.get(8452), String.class, null) : "";
    }

    /**
     * Reads key 10 from settings, using ValueConverter for type 2 and ValueResolver otherwise. A
     * null bag and the fallback both give 0.0f.
     */
    public float getEcpm() {
        switch (this.type) {
            case 2:
                SparseArray sparseArray2 = this.settings;
                return sparseArray2 != null ? ((Float) ValueConverter.cast(sparseArray2.get(10), Float.class, Float.valueOf(0.0f))).floatValue() : 0.0f;
            default:
                SparseArray sparseArray4 = this.settings;
                return sparseArray4 != null ? ((Float) ValueResolver.cast(sparseArray4.get(10), Float.class, Float.valueOf(0.0f))).floatValue() : 0.0f;
        }
    }

    /**
     * Reads key 8449 from extras, with ValueReader for type 0, ValueConverter for type 2 and
     * ValueResolver otherwise. It returns null when extras is null. The six string-keyed getters
     * below all go through this map.
     */
    public Map getExtraMap() {
        switch (this.type) {
            case 0:
                SparseArray sparseArray = this.extras;
                return sparseArray != null ? (Map) ValueReader.cast(sparseArray.get(8449), Map.class, null) : null;
            case 2:
                SparseArray sparseArray2 = this.extras;
                return sparseArray2 != null ? (Map) ValueConverter.cast(sparseArray2.get(8449), Map.class, null) : null;
            default:
                SparseArray sparseArray4 = this.extras;
                return sparseArray4 != null ? (Map) ValueResolver.cast(sparseArray4.get(8449), Map.class, null) : null;
        }
    }

    /**
     * Type 0 reads key 8085 through ValueReader. Every other type, including 1, 3 and unknown
     * codes, uses ValueConverter. No items means 0.
     */
    public int getRewardAmount() {
        int i = this.type;
        if (i != 0) {
            if (hasAdItems()) {
                return ((Integer) ValueConverter.cast(this.cacheItems.get(8085), Integer.class, 0)).intValue();
            }
            return 0;
        } else if (hasAdItems()) {
            return ((Integer) ValueReader.cast(this.cacheItems.get(8085), Integer.class, 0)).intValue();
        } else {
            return 0;
        }
    }

    /**
     * The value counts only when it is a Boolean. A missing map, a missing key or a value of
     * another type all give false.
     */
    public boolean isBaiduVideoCacheWifiOnly() {
        Map extraMap = getExtraMap();
        if (extraMap != null) {
            Object obj = extraMap.get("key_baidu_cache_video_only_wifi");
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            }
        }
        return false;
    }

    /**
     * Returns the raw map value with no type check, so callers must cast it themselves. A missing
     * map gives null.
     */
    public Object getBaiduRequestParameters() {
        Map extraMap = getExtraMap();
        if (extraMap != null) {
            return extraMap.get("key_baidu_request_parameters");
        }
        return null;
    }

    /**
     * Only a String value is returned. Any other type, a missing key or a missing map gives "".
     */
    public String getBaiduAppsId() {
        Map extraMap = getExtraMap();
        if (extraMap != null) {
            Object obj = extraMap.get("key_baidu_appsid");
            if (obj instanceof String) {
                return (String) obj;
            }
        }
        return "";
    }

    /**
     * Only an Integer value counts. Otherwise the result is 0.
     */
    public int getGdtMinVideoDuration() {
        Map extraMap = getExtraMap();
        if (extraMap != null) {
            Object obj = extraMap.get("key_gdt_min_video_duration");
            if (obj instanceof Integer) {
                return ((Integer) obj).intValue();
            }
        }
        return 0;
    }

    /**
     * Same Integer-or-0 rule as the minimum duration, under its own map key.
     */
    public int getGdtMaxVideoDuration() {
        Map extraMap = getExtraMap();
        if (extraMap != null) {
            Object obj = extraMap.get("key_gdt_max_video_duration");
            if (obj instanceof Integer) {
                return ((Integer) obj).intValue();
            }
        }
        return 0;
    }

    /**
     * Returns the raw map value unchecked, or null when there is no map.
     */
    public Object getGdtVideoOption() {
        Map extraMap = getExtraMap();
        if (extraMap != null) {
            return extraMap.get("key_gdt_video_option");
        }
        return null;
    }

    /**
     * Guarded by hasDataItems, then reads key 3 from cacheItems through ValueConverter for every
     * type. It returns null when the bag is null or empty.
     */
    public String getDescription() {
        if (hasDataItems()) {
            return (String) ValueConverter.cast(this.cacheItems.get(3), String.class, null);
        }
        return null;
    }

    /**
     * Reads key 8 from settings, using ValueReader for type 0 and ValueResolver otherwise. Both
     * defaults are 0.
     */
    public int getMaterialType() {
        switch (this.type) {
            case 0:
                SparseArray sparseArray = this.settings;
                return sparseArray != null ? ((Integer) ValueReader.cast(sparseArray.get(8), Integer.class, 0)).intValue() : 0;
            default:
                SparseArray sparseArray4 = this.settings;
                return sparseArray4 != null ? ((Integer) ValueResolver.cast(sparseArray4.get(8), Integer.class, 0)).intValue() : 0;
        }
    }

    /**
     * Reads key 8456 from extras through ValueReader for every type. The default is 0.0f.
     */
    public float getWidthRatio() {
        SparseArray sparseArray = this.extras;
        return sparseArray != null ? ((Float) ValueReader.cast(sparseArray.get(8456), Float.class, Float.valueOf(0.0f))).floatValue() : 0.0f;
    }

    /**
     * Reads key 8455 from extras through ValueReader for every type. The default is 0.0f.
     */
    public float getHeightRatio() {
        SparseArray sparseArray = this.extras;
        return sparseArray != null ? ((Float) ValueReader.cast(sparseArray.get(8455), Float.class, Float.valueOf(0.0f))).floatValue() : 0.0f;
    }

    /**
     * Reads key 8300 from cacheItems only after hasDataItems passes, using ValueReader for type 1,
     * ValueConverter for type 3 and ValueResolver otherwise. It returns null when there are no
     * items, or whatever asFunction returns for a non-function value.
     */
    public Function getResponseProcessor() {
        int i = this.type;
        if (i != 1) {
            switch (i) {
                case 3:
                    if (hasDataItems()) {
                        return ValueConverter.asFunction(ValueConverter.cast(this.cacheItems.get(8300), Object.class, null));
                    }
                    return null;
                default:
                    if (hasDataItems()) {
                        return ValueResolver.asFunction(ValueResolver.cast(this.cacheItems.get(8300), Object.class, null));
                    }
                    return null;
            }
        } else if (hasDataItems()) {
            return ValueReader.asFunction(ValueReader.cast(this.cacheItems.get(8300), Object.class, null));
        } else {
            return null;
        }
    }

    /**
     * Follows the Function protocol on key 8312 through ValueResolver, returning null for a
     * missing bag, a missing function or a result that is not a SparseArray. Otherwise it builds
     * an AdLocation from keys 8481 and 8482, passing 0.0 as each fallback, so a result with only
     * 8481 still yields a location whose second value comes from the 0.0 fallback.
     */
    public AdLocation getLocation() {
        SparseArray sparseArray = this.settings;
        if (sparseArray != null) {
            Object c = ValueResolver.cast(sparseArray.get(8312), Object.class, null);
            Function b = ValueResolver.asFunction(c);
            if (b == null) {
                return null;
            }
            int i = -99999986;
            SparseArray sparseArray2 = new SparseArray();
            ButtonHelpers.fillArgs(i, sparseArray2, -99999987, -99999985, SparseArray.class);
            Object apply = b.apply(sparseArray2);
            if (!(apply instanceof SparseArray)) {
                return null;
            }
            SparseArray sparseArray3 = (SparseArray) apply;
            return new AdLocation(((Double) ValueResolver.cast(sparseArray3.get(8481), Double.class, Double.valueOf(0.0d))).doubleValue(), ((Double) ValueResolver.cast(sparseArray3.get(8482), Double.class, Double.valueOf(0.0d))).doubleValue());
        }
        return null;
    }

    /**
     * Calls the 8311 function through ValueResolver and reads key 8476 from its result. Failures
     * before that read give a new empty LinkedList, while a result without the key passes null as
     * the fallback, so callers should accept null as well as an empty list.
     */
    public List getAppList() {
        SparseArray sparseArray = this.settings;
        if (sparseArray != null) {
            Object c = ValueResolver.cast(sparseArray.get(8311), Object.class, null);
            Function b = ValueResolver.asFunction(c);
            if (b != null) {
                int i = -99999986;
                SparseArray sparseArray_1 = new SparseArray();
                ButtonHelpers.fillArgs(i, sparseArray_1, -99999987, -99999985, SparseArray.class);
                Object apply = b.apply(sparseArray_1);
                if (apply instanceof SparseArray) {
                    return (List) ValueResolver.cast(((SparseArray) apply).get(8476), List.class, null);
                }
            }
        }
        return new LinkedList();
    }

    /**
     * Follows the same path and fallback rules as getAppList, but reads key 8477 from the
     * function's result.
     */
    public List getDeviceImeis() {
        SparseArray sparseArray = this.settings;
        if (sparseArray != null) {
            Object c = ValueResolver.cast(sparseArray.get(8311), Object.class, null);
            Function b = ValueResolver.asFunction(c);
            if (b != null) {
                int i = -99999986;
                SparseArray sparseArray_1 = new SparseArray();
                ButtonHelpers.fillArgs(i, sparseArray_1, -99999987, -99999985, SparseArray.class);
                Object apply = b.apply(sparseArray_1);
                if (apply instanceof SparseArray) {
                    return (List) ValueResolver.cast(((SparseArray) apply).get(8477), List.class, null);
                }
            }
        }
        return new LinkedList();
    }

    /**
     * The defaults differ here too. A null settings bag returns 2, while a present bag without key
     * 16 passes 0 as the fallback. For example, a fresh AdConfig reports 2 before settings is
     * assigned.
     */
    public int getCacheStrategy() {
        SparseArray sparseArray = this.settings;
        return sparseArray != null ? ((Integer) ValueResolver.cast(sparseArray.get(16), Integer.class, 0)).intValue() : 2;
    }
}
