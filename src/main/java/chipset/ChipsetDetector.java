package chipset;

import result.Failure;

import collections.BuildableMap;

import util.Results;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import text.StringUtils;
import text.StringChecks;

public final class ChipsetDetector {
    public static final BuildableMap chipsets;

    static {
        scale.ScaleCalculator calc = new scale.ScaleCalculator(7);
        BuildableMap map = new BuildableMap();
        scale.ScaleCalculator.addChipset(calc, map, "", "\u9a81\u9f99 8 Elite", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "\u9a81\u9f99 8 Elite", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "pineapple", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "kalama", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "taro", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "lahaina", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "kona", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "\u9a81\u9f99 7s Gen 2", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Qualcomm", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "MediaTek", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "MediaTek", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "MediaTek", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "MediaTek", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "MediaTek", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "MediaTek", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "MediaTek", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "MediaTek", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "MediaTek", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "MediaTek", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "HiSilicon", "Kirin 9000S");
        scale.ScaleCalculator.addChipset(calc, map, "kirin9000", "", "HiSilicon", "Kirin 9000");
        scale.ScaleCalculator.addChipset(calc, map, "kirin990", "", "HiSilicon", "Kirin 990");
        scale.ScaleCalculator.addChipset(calc, map, "kirin980", "", "HiSilicon", "Kirin 980");
        scale.ScaleCalculator.addChipset(calc, map, "", "Google Tensor", "Google", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "Google Tensor G2", "Google", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "Google Tensor G3", "Google", "Tensor G3");
        scale.ScaleCalculator.addChipset(calc, map, "zumapro", "Google Tensor G4", "Google", "Tensor G4");
        scale.ScaleCalculator.addChipset(calc, map, "exynos2400", "Exynos 2400", "Samsung", "Exynos 2400");
        scale.ScaleCalculator.addChipset(calc, map, "exynos2200", "Exynos 2200", "Samsung", "Exynos 2200");
        scale.ScaleCalculator.addChipset(calc, map, "exynos2100", "Exynos 2100", "Samsung", "Exynos 2100");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Unisoc", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Unisoc", "");
        scale.ScaleCalculator.addChipset(calc, map, "", "", "Unisoc", "");
        chipsets = map.build();
    }

    public static String cleanValue(String str) {
        if (str != null) {
            String dropBlanks = StringUtils.trim(str).toString();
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

    public static boolean isUsableCpuName(final String name) {
        if (StringChecks.isBlank(name)) return false;
        Locale us = Locale.US;
        final String lower = androidx.room.a_2.f(us, "", name, us, "toLowerCase(...)");
        return !lower.equals("unknown") && !lower.equals("generic") && !lower.equals("aarch64 processor rev 1 (aarch64)") && !lower.equals("processor") && !lower.equals("cpu");
    }

    public static String vendorOf(String str) {
        Locale us = Locale.US;
        String lower = androidx.room.a_2.f(us, "", str, us, "toLowerCase(...)");
        if (!StringUtils.contains(lower, "qualcomm", false) && !StringUtils.contains(lower, "snapdragon", false) && !StringChecks.startsWith(lower, "", false)) {
            if (!StringUtils.contains(lower, "mediatek", false) && !StringUtils.contains(lower, "dimensity", false) && !StringChecks.startsWith(lower, "", false)) {
                if (!StringUtils.contains(lower, "kirin", false) && !StringUtils.contains(lower, "hisilicon", false)) {
                    if (!StringUtils.contains(lower, "exynos", false) && !StringUtils.contains(lower, "samsung", false)) {
                        if (!StringUtils.contains(lower, "unisoc", false) && !StringUtils.contains(lower, "", false) && !StringUtils.contains(lower, "", false)) {
                            if (!StringUtils.contains(lower, "tensor", false) && !StringChecks.startsWith(lower, "", false) && !lower.equals("")) {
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

    public static String readSystemProperty(String str) {
        Object rawProperty;
        try {
            Class props = Class.forName("android.os.SystemProperties");
            Method getter = props.getMethod("get", String.class);
            Object value = getter.invoke(null, str);
            rawProperty = cleanValue(value instanceof String ? (String) value : null);
        } catch (Throwable error) {
            rawProperty = Results.failureOf(error);
        }
        return (String) (rawProperty instanceof Failure ? "" : rawProperty);
    }
}
