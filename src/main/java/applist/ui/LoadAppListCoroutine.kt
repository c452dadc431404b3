/*
 * Runs loadInstalledApps on Dispatchers.IO, then on the caller's context stores the list before
 * clearing loadingState. Because of that order, observers never see loading end while the list is
 * still unset.
 */
package applist.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAppListCoroutine(context: Context, appState: MutableState<List<Any>?>, loadingState: MutableState<Boolean>) {
    val apps = withContext(Dispatchers.IO) {
        loadInstalledApps(context)
    }
    appState.value = apps
    loadingState.value = false
}
