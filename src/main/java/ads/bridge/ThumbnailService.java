package ads.bridge;

import android.util.SparseArray;

import app.sparse.SparseArrays;

/** The GDT adapter's name for the SparseArray conversion of SDK parameters. */
public final class ThumbnailService {
    private ThumbnailService() {
    }

    public static SparseArray toSparseArray(Object obj) {
        return SparseArrays.toSparseArray(obj);
    }
}
