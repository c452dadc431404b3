/*
 * Routes view-model creation. A class whose name is in the registered set goes to an internal
 * HiltViewModelFactory built from the component arguments, and every other class goes to the
 * delegate factory. Both create overloads apply the same name test, and forActivity assembles an
 * instance from an activity's entry point.
 */
package app.viewmodel;

import dagger.hilt.EntryPoints;

import app.classid.ComponentArgs;
import app.core.ViewModelRegistry;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Set;

/**
 * Sends the registered view-model classes to the Hilt factory and all others to the delegate.
 */
public final class MultiBindingViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Holds class names rather than Class objects and is matched against getName(); a null set
     * makes every create throw NullPointerException.
     */
    public final Set viewModelClasses;

    public final ViewModelProvider.Factory delegate;

    public final HiltViewModelFactory hiltFactory;

    @Override
    public final ViewModel create(Class paramClass, CreationExtras paramCreationExtras) {
        // The CreationExtras pass unchanged to whichever factory is chosen.
        return viewModelClasses.contains(paramClass.getName())
                ? hiltFactory.create(paramClass, paramCreationExtras)
                : delegate.create(paramClass, paramCreationExtras);
    }

    @Override
    public final ViewModel create(Class paramClass) {
        return viewModelClasses.contains(paramClass.getName())
                ? hiltFactory.create(paramClass)
                : delegate.create(paramClass);
    }

    public MultiBindingViewModelFactory(Set viewModelClasses, ViewModelProvider.Factory delegate, ComponentArgs components) {
        this.viewModelClasses = viewModelClasses;
        this.delegate = delegate;
        // Built once per instance, so every registered class shares the same component arguments.
        hiltFactory = new HiltViewModelFactory(components);
    }

    /**
     * Same assembly as HiltFactoryProvider.create, except the delegate gets no null check here, so
     * a null delegate shows up only when an unregistered class is created.
     */
    public static MultiBindingViewModelFactory forActivity(
            ComponentActivity activity,
            ViewModelProvider.Factory delegate
    ) {
        ViewModelEntryPoint entryPoint = EntryPoints.get(activity, ViewModelEntryPoint.class);
        ViewModelRegistry registry = (ViewModelRegistry) entryPoint;
        return new MultiBindingViewModelFactory(
                registry.viewModelClassNames(),
                delegate,
                new ComponentArgs(registry.appComponent, registry.serviceContainer));
    }
}
