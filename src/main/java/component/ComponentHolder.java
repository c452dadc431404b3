/*
 * Lazily builds one ServiceHolder per service from the application's component and returns that
 * same object on every later call.
 */
package component;

import android.app.Service;

import app.core.AppComponent;
import app.core.ServiceHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/** Builds a service's component from the application's, once. */
public final class ComponentHolder implements GeneratedComponentManager<Object> {
    private final Service service;

    private Object component;

    public ComponentHolder(Service service) {
        this.service = service;
    }

    @Override
    public synchronized Object generatedComponent() {
        // synchronized makes concurrent first calls build only one. The application must implement
        // GeneratedComponentManager and yield an AppComponent, or the casts throw.
        if (component == null) {
            Object app = ((GeneratedComponentManager<?>) service.getApplication()).generatedComponent();
            component = new ServiceHolder((AppComponent) app);
        }
        return component;
    }
}
