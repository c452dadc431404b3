package app.viewmodel;

import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;

/**
 * The activity component's view-model entry point: the view-model classes it can build and the
 * builder of their component, as Hilt's hiltViewModel() asks for them.
 */
public interface ViewModelClassProvider extends HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
}
