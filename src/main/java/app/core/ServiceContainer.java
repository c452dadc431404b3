/*
 * Holds the AppComponent and a CloseableRegistry provider memoized with DoubleCheck.provider. The
 * registry is therefore built once, on the first get(), and that same instance is returned
 * afterwards. It also keeps a self reference to the container.
 */
package app.core;

import gen.ComponentEntryPoint;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import service.ServiceHandle;
import service.ServiceLocator;

/**
 * ServiceContainer — Provider 容器
 * <p>
 * 持有 AppComponent 以及由 ProviderFactory 包装而成的 CloseableRegistry Provider。
 * </p>
 */
public final class ServiceContainer implements ServiceLocator, ServiceHandle, ComponentEntryPoint {
    public final AppComponent appComponent;

    public final Provider closeableRegistryProvider;

    public final ServiceContainer self;

    public ServiceContainer(AppComponent appComponent) {
        this.appComponent = appComponent;

        // Without the DoubleCheck wrapper, ProviderFactory would hand out a separate registry on
        // each get().
        this.closeableRegistryProvider = DoubleCheck.provider(new ProviderFactory());

        this.self = this;
    }
}
