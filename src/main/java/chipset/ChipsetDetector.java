/*
 * Gathers chipset information: a static table of system-on-chip entries, plus helpers that
 * normalize raw strings, pick a usable CPU name, classify a name by vendor keyword and read
 * Android system properties. The helpers compose through cleanValue: readSystemProperty passes
 * each property value through it, and firstValidValue cleans every candidate before filtering with
 * isUsableCpuName. The table is the only shared state and is read-only after class initialization.
 */
package chipset;

import kotlin.Result;
import kotlin.ResultKt;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class ChipsetDetector {
    /**
     * Filled once during class initialization; the LinkedHashMap keeps entries in the order of the
     * put calls below.
     */
    public static final java.util.Map<String, SocSpec> chipsets;

    static {
        java.util.LinkedHashMap<String, SocSpec> map = new java.util.LinkedHashMap<>();
        SocSpec.put(map, "", "\u9a81\u9f99 8 Elite", "Qualcomm", "");
        SocSpec.put(map, "", "\u9a81\u9f99 8 Elite", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "pineapple", "", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "kalama", "", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "taro", "", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "lahaina", "", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "kona", "", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "", "\u9a81\u9f99 7s Gen 2", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "", "", "Qualcomm", "");
        SocSpec.put(map, "", "", "MediaTek", "");
        SocSpec.put(map, "", "", "MediaTek", "");
        SocSpec.put(map, "", "", "MediaTek", "");
        SocSpec.put(map, "", "", "MediaTek", "");
        SocSpec.put(map, "", "", "MediaTek", "");
        SocSpec.put(map, "", "", "MediaTek", "");
        SocSpec.put(map, "", "", "MediaTek", "");
        SocSpec.put(map, "", "", "MediaTek", "");
        SocSpec.put(map, "", "", "MediaTek", "");
        SocSpec.put(map, "", "", "MediaTek", "");
        SocSpec.put(map, "", "", "HiSilicon", "Kirin 9000S");
        SocSpec.put(map, "kirin9000", "", "HiSilicon", "Kirin 9000");
        SocSpec.put(map, "kirin990", "", "HiSilicon", "Kirin 990");
        SocSpec.put(map, "kirin980", "", "HiSilicon", "Kirin 980");
        SocSpec.put(map, "", "Google Tensor", "Google", "");
        SocSpec.put(map, "", "Google Tensor G2", "Google", "");
        SocSpec.put(map, "", "Google Tensor G3", "Google", "Tensor G3");
        SocSpec.put(map, "zumapro", "Google Tensor G4", "Google", "Tensor G4");
        SocSpec.put(map, "exynos2400", "Exynos 2400", "Samsung", "Exynos 2400");
        SocSpec.put(map, "exynos2200", "Exynos 2200", "Samsung", "Exynos 2200");
        SocSpec.put(map, "exynos2100", "Exynos 2100", "Samsung", "Exynos 2100");
        SocSpec.put(map, "", "", "Unisoc", "");
        SocSpec.put(map, "", "", "Unisoc", "");
        SocSpec.put(map, "", "", "Unisoc", "");
        // Wrapping makes later put or remove calls throw UnsupportedOperationException, so the
        // table stays as built here.
        chipsets = java.util.Collections.unmodifiableMap(map);
    }

    /**
     * Null becomes an empty string, surrounding whitespace is trimmed, and an empty result or the
     * exact lowercase word unknown also yields an empty string; for example "  kona \n" gives
     * "kona" and " unknown " gives an empty string, while "Unknown" is kept.
     */
    public static String cleanValue(String str) {
        if (str != null) {
            String dropBlanks = StringsKt.trim(str).toString();
            if (dropBlanks != null) {
                if (dropBlanks.length() <= 0 || dropBlanks.equals("unknown")) {
                    dropBlanks = null;
                }
                if (dropBlanks != null) {
                    return dropBlanks;
                }
            }
        }
        return "";
    }

    /**
     * Returns the first cleaned candidate that isUsableCpuName accepts, or an empty string if none
     * does; for example null, "unknown", "CPU", "kona" clean to empty, empty, "CPU", "kona", and
     * "kona" wins because the rest are rejected. A null list or a non-String element throws.
     */
    public static String firstValidValue(List candidates) {
        ArrayList cleaned = new ArrayList();
        for (String raw : (Iterable<String>) candidates) cleaned.add(cleanValue(raw));
        Object valid = null;
        for (Object element : (Iterable<?>) cleaned) {
            if (isUsableCpuName((String) element)) {
                valid = element;
                break;
            }
        }
        String result = (String) valid;
        return result == null ? "" : result;
    }

    /**
     * Rejects blank names and, ignoring case, names equal as a whole to one of five placeholder
     * values; Locale.US keeps lowercasing independent of the device locale, and "Generic CPU"
     * still passes because only full matches count.
     */
    public static boolean isUsableCpuName(final String name) {
        if (StringsKt.isBlank(name)) return false;
        Locale us = Locale.US;
        final String lower = name.toLowerCase(us);
        return !lower.equals("unknown") && !lower.equals("generic") && !lower.equals("aarch64 processor rev 1 (aarch64)") && !lower.equals("processor") && !lower.equals("cpu");
    }

    /**
     * Lowercases the name and tests vendor keyword groups in a fixed order, returning the first
     * vendor whose group matches or an empty string otherwise, so the order settles names holding
     * keywords of two vendors; a null name throws.
     */
    public static String vendorOf(String str) {
        Locale us = Locale.US;
        String lower = str.toLowerCase(us);
        if (!StringsKt.contains(lower, "qualcomm", false) && !StringsKt.contains(lower, "snapdragon", false) && !StringsKt.startsWith(lower, "", false)) {
            if (!StringsKt.contains(lower, "mediatek", false) && !StringsKt.contains(lower, "dimensity", false) && !StringsKt.startsWith(lower, "", false)) {
                if (!StringsKt.contains(lower, "kirin", false) && !StringsKt.contains(lower, "hisilicon", false)) {
                    if (!StringsKt.contains(lower, "exynos", false) && !StringsKt.contains(lower, "samsung", false)) {
                        if (!StringsKt.contains(lower, "unisoc", false) && !StringsKt.contains(lower, "", false) && !StringsKt.contains(lower, "", false)) {
                            if (!StringsKt.contains(lower, "tensor", false) && !StringsKt.startsWith(lower, "", false) && !lower.equals("")) {
                                return "";
                            }
                            return "Google";
                        }
                        return "Unisoc";
                    }
                    return "Samsung";
                }
                return "HiSilicon";
            }
            return "MediaTek";
        }
        return "Qualcomm";
    }

    /**
     * Calls the static android.os.SystemProperties.get through reflection with a null receiver and
     * cleans the result, so a non-String result also becomes an empty string.
     */
    public static String readSystemProperty(String str) {
        Object rawProperty;
        try {
            Class props = Class.forName("android.os.SystemProperties");
            Method getter = props.getMethod("get", String.class);
            Object value = getter.invoke(null, str);
            rawProperty = cleanValue(value instanceof String ? (String) value : null);
        } catch (Throwable error) {
            rawProperty = ResultKt.createFailure(error);
        }
        return (String) (rawProperty instanceof Result.Failure ? "" : rawProperty);
    }
}
