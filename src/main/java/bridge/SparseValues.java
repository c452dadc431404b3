package bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

/** A ValueSet over a SparseArray; kind tells which adapter built it. */
public final class SparseValues implements ValueSet {
    private final SparseArray<Object> values;
    public final int kind;

    public SparseValues(SparseArray<Object> values, int kind) {
        this.values = values;
        this.kind = kind;
    }

    @Override
    public SparseArray<Object> sparseArray() {
        return values;
    }
}
