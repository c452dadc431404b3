package helpers;

import android.util.SparseArray;

/**
 * Fills the header of a request or event array the ad adapters send to the mediation SDK: the
 * request code under codeKey (-99999987) and the expected result class under typeKey (-99999985).
 * The different names are the ones the adapters' call sites use.
 */
public final class ButtonHelpers {
    private ButtonHelpers() {
    }

    public static void putAction(int code, SparseArray array, int codeKey, int typeKey, Class type) {
        array.put(codeKey, code);
        array.put(typeKey, type);
    }

    public static void setup(int code, SparseArray array, int codeKey, int typeKey, Class type) {
        putAction(code, array, codeKey, typeKey, type);
    }

    public static void putCall(int code, SparseArray array, int codeKey, int typeKey, Class type) {
        putAction(code, array, codeKey, typeKey, type);
    }

    public static void fillArgs(int code, SparseArray array, int codeKey, int typeKey, Class type) {
        putAction(code, array, codeKey, typeKey, type);
    }

    public static void putValueAndType(int code, SparseArray array, int codeKey, int typeKey, Class type) {
        putAction(code, array, codeKey, typeKey, type);
    }

    /** Puts an error or status code under codeKey and its message under messageKey. */
    public static void putCodeAndMessage(int code, SparseArray array, int codeKey, int messageKey, String message) {
        array.put(codeKey, code);
        array.put(messageKey, message);
    }
}
