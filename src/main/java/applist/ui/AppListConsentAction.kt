/*
 * Closes the consent dialog when invoked, then takes one of two paths. One path accepts consent
 * through the view model. The other records a revoked consent in shared preferences and resets the
 * list state, so the screen falls back to its consent card.
 */
package applist.ui

import androidx.compose.runtime.MutableState
import com.dalvovio.feature.applist.ui.AppListViewModel
import kotlinx.coroutines.flow.update
import logging.AppLogger

class AppListConsentAction(
    private val viewModel: AppListViewModel,
    private val showDialog: MutableState<Boolean>,
    private val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        // Mode 0 accepts the consent; any other mode revokes it and clears the app list.
        when (mode) {
            0 -> {
                showDialog.value = false
                viewModel.acceptConsent()
            }
            else -> {
                showDialog.value = false
                val appContext = viewModel.appContext
                // Writes version 1 with granted set to false. commit() writes synchronously and
                // returns whether it succeeded, and that boolean is what gets logged.
                val commit = appContext.applicationContext.getSharedPreferences("app_list_consent", 0)
                    .edit()
                    .putInt("installed_apps_consent_version", 1)
                    .putBoolean("installed_apps_granted", false)
                    .commit()
                AppLogger.tag("AppListDebug")
                AppLogger.logWarning(commit)
                // update() applies the copy to the flow's current value in one atomic step. Fields
                // not named here, such as the search query, keep their values while the lists
                // empty and loading stops.
                viewModel.uiStateFlow.update {
                    it.copy(
                        apps = emptyList(),
                        filteredApps = emptyList(),
                        isLoading = false,
                        consentState = PermissionState.Denied
                    )
                }
            }
        }
    }
}
