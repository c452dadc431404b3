/*
 * Keeps a reference to the AppComponent and implements the service-component and member-injector
 * interfaces, with no members beyond the constructor.
 */
package app.core;

import app.inject.MemberInjector;
import download.ServiceComponent;
import gen.ComponentEntryPoint;

/**
 * 持有 AppComponent 的服务组件。
 */
public final class ServiceHolder implements ServiceComponent, MemberInjector, ComponentEntryPoint {
    public final AppComponent appComponent;

    public ServiceHolder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
