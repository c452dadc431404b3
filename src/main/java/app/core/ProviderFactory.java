/*
 * Supplies a new CloseableRegistry on every get() call, so any caching must come from whoever
 * wraps this provider.
 */
package app.core;

import app.viewmodel.CloseableRegistry;
import javax.inject.Provider;

/**
 * 每次调用都创建新 CloseableRegistry 的 Provider。
 */
public final class ProviderFactory implements Provider {
    @Override
    public Object get() {
        return new CloseableRegistry();
    }
}
