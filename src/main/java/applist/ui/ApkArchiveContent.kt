/*
 * Chooses what the archive screen body shows from shared state: a loading view, an empty view, or
 * a padded lazy list. The list is built by AppListLazyContent, which receives the same app,
 * selection and action state objects this class holds.
 */
package applist.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ApkArchiveContent(
    private val isLoadingState: MutableState<Boolean>,
    private val appsState: MutableState<List<ApkArchiveApp>>,
    private val entries: List<ApkArchiveEntry>,
    private val selectedState: MutableState<String>,
    private val context: Context,
    private val actionState: MutableState<ApkArchiveEntry?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Loading only takes priority while no apps are known yet. Once appsState has data, a
        // reload keeps showing the existing list instead of the loading view.
        if (isLoadingState.value && appsState.value.isEmpty()) {
            LoadingArchive()
        } else if (appsState.value.isEmpty()) {
            EmptyArchive()
        } else {
            // Rows are 10dp apart inside 12dp horizontal and 8dp vertical padding.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                content = AppListLazyContent(
                    entries = entries,
                    appsState = appsState,
                    selectedState = selectedState,
                    context = context,
                    actionState = actionState
                )
            )
        }
    }
}
