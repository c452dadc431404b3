/*
 * Routes lifecycle events to one of four targets, chosen by kind. For kind 0 and for the default
 * branch, only ON_RESUME does anything, and it launches work in the view model's own scope. Kinds
 * 1 and 2 pass every event, with its source, to the static a on NavController or
 * SavedStateRegistry.
 */
package app.normenix.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.savedstate.SavedStateRegistry
import app.homework.ui.HomeworkBoxSaveAction
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import kotlinx.coroutines.launch

/**
 * The type target must have is fixed by kind: 0 needs NormeNixViewModel, 1 NavController, 2
 * SavedStateRegistry, any other HomeworkBoxViewModel.
 */
class LifecycleEventHandler(private val target: Any, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // A target whose type does not match kind throws ClassCastException here, on
                    // the first event that reaches the branch.
                    val vm = target as NormeNixViewModel
                    // Reloads installed package names on every resume through
                    // ViewModelStateUpdater, which does the read on the IO dispatcher.
                    vm.viewModelScope.launch { ViewModelStateUpdater(vm).update() }
                    // The permission result is handled only while awaitingInstallPermission is
                    // set, so an ordinary resume does not trigger it.
                    if (vm.awaitingInstallPermission) vm.onInstallPermissionResult()
                }
            }
            1 -> {
                val controller = target as NavController
                NavController.a(controller, source, event)
            }
            2 -> {
                val registry = target as SavedStateRegistry
                SavedStateRegistry.a(registry, source, event)
            }
            else -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    val vm = target as HomeworkBoxViewModel
                    // A HomeworkBoxSaveAction is created for the view model inside its scope on
                    // each resume.
                    vm.viewModelScope.launch { HomeworkBoxSaveAction(vm) }
                }
            }
        }
    }
}
