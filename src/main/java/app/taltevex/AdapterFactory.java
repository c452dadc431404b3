/*
 * Maps integer method codes to new adapter and loader objects, returning a fresh instance on each
 * call and null for any unknown code.
 */
package app.taltevex;

import sparse.SparseFunction;

import android.util.SparseArray;

/**
 * 适配入口工程下的 class 通过该类为入口获取到適配器和广告加载器
 */
public final class AdapterFactory extends SparseFunction {
    @Override
    public final SparseArray get() {
        return null;
    }

    @Override
    public final Object applyFunction(int method, SparseArray params, Class valueType) {
        switch (method) {
            case 10000:
                // 获取适配器
                KsSdkAdapter adapter = new KsSdkAdapter();
                // Handed out with the flag false, so the first 8240 call on this adapter takes the
                // getHelper().init path.
                adapter.initialized = false;
                return adapter;
            case 20001:
                return new AdLoaderTask(0);
            case 20002:
                return new AdLoaderTask(1);
            case 20003:
                return new SecondaryLoaderTask(0);
            case 20004:
                return new SecondaryLoaderTask(1);
            case 20005:
                return new AdLoaderTask(2);
            // Codes 20006 and 20007 reach the default branches of their loader tasks.
            case 20006:
                return new AdLoaderTask(3);
            case 20007:
                return new SecondaryLoaderTask(2);
            default:
                return null;
        }
    }
}
