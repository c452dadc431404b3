/*
 * Bridge whose applyFunction creates a new GngAdapter for id 9000 only and returns null otherwise;
 * args and clazz play no part, and get returns null.
 */
package a.b.c.d.e.f.gng;

import gngadapter.GngAdapter;

import gngbridge.GngBridge;

import android.util.SparseArray;

public class GngFunction extends GngBridge {
    @Override
    public SparseArray<Object> get() {
        return null;
    }

    @Override
    public <T> T applyFunction(int id, SparseArray<Object> args, Class<T> clazz) {
        switch (id) {
            case 9000:
                return (T) new GngAdapter();
        }
        return null;
    }
}
