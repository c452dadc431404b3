/*
 * Loads installed apps on the IO dispatcher, raising the loading flag before the load and lowering
 * it after the list is stored.
 */
package applist.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadInstalledAppsSuspend(
    context: Context,
    value: MutableState<Boolean>,
    mutableState: MutableState<List<AppItem>>,
) {
    value.value = true
    mutableState.value = withContext(Dispatchers.IO) { loadInstalledApps(context) }
    value.value = false
}
