/*
 * Normalises loosely typed values to SparseArray: a SparseArray is returned itself, a ValueSet
 * yields its sparseArray(), and anything else, null included, gives a new empty array.
 */
package app.sparse;

import android.util.SparseArray;

import bridge.SparseValues;

import com.bykv.vk.openvk.api.proto.ValueSet;

public abstract class SparseArrays {

    public static final SparseValues sparseWrapper = new SparseValues(new SparseArray<>(0), 2);

    public static SparseArray toSparseArray(Object obj) {
        if (obj instanceof SparseArray) {
            return (SparseArray) obj;
        }
        if (obj instanceof ValueSet) {
            return ((ValueSet) obj).sparseArray();
        }

        return new SparseArray();
    }

}
