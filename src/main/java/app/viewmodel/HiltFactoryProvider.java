package app.viewmodel;

import support.EntryPointLookup;

import app.classid.ComponentArgs;
import app.core.ViewModelRegistry;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

/**
 * Builds the multi-binding view-model factory for an activity.
 */
public abstract class HiltFactoryProvider {

    /**
     * The looked-up ShareAppsConfig must also be a ViewModelRegistry, or the cast below throws
     * ClassCastException.
     */
    public static MultiBindingViewModelFactory create(ComponentActivity activity, ViewModelProvider.Factory factory) {
        ShareAppsConfig component = EntryPointLookup.get(activity, ShareAppsConfig.class);
        ViewModelRegistry registry = (ViewModelRegistry) component;
        // requireNonNull makes a null delegate fail here, not at the first create.
        return new MultiBindingViewModelFactory(
                registry.getAll(),
                Objects.requireNonNull(factory),
                new ComponentArgs(registry.appComponent, registry.serviceContainer));
    }
}
