/*
 * Builds a MultiBindingViewModelFactory for an activity. The activity's entry point supplies the
 * registered view-model class names and the component arguments that the internal factory creates
 * components from.
 */
package app.viewmodel;

import dagger.hilt.EntryPoints;

import app.classid.ComponentArgs;
import app.core.ViewModelRegistry;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

/**
 * Builds the multi-binding view-model factory for an activity.
 */
public abstract class HiltFactoryProvider {

    public static MultiBindingViewModelFactory create(ComponentActivity activity, ViewModelProvider.Factory factory) {
        ViewModelClassProvider component = EntryPoints.get(activity, ViewModelClassProvider.class);
        // Throws ClassCastException if the entry point object is not a ViewModelRegistry.
        ViewModelRegistry registry = (ViewModelRegistry) component;
        // requireNonNull makes a null delegate fail at once instead of on the first create of an
        // unregistered class.
        return new MultiBindingViewModelFactory(
                registry.viewModelClassNames(),
                Objects.requireNonNull(factory),
                new ComponentArgs(registry.appComponent, registry.serviceContainer));
    }
}
