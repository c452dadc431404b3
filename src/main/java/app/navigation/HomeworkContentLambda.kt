package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import session.WatermarkRecord as ArchiveItem
import app.valvono.screen.ArchiveRow
import app.homework.ui.LearningImportDestination
import permission.model.PermissionAppItem
import app.insight.ui.PermissionAppCard
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel

/**
 * Composable content selected by [kind]: the learning import destination (0),
 * an archive list item (1) or a permission app list item (any other value).
 */
class HomeworkContentLambda(
    private val kind: Int,
    private val primary: Any,
    private val secondary: Any,
) : @Composable (Any, Any) -> Unit {
    @Composable
    override fun invoke(
        scope: Any,
        value: Any,
    ) {
        when (kind) {
            // The import destination ignores value, and secondary must be the NavHostController.
            0 -> {
                LearningImportDestination(
                    viewModel = primary as HomeworkBoxViewModel,
                    navigation = NavigationCallbacks(secondary as NavHostController, 6),
                )
            }

            1 -> {
                // value indexes into primary, and the casts throw if the list holds other types.
                val idx1 = (value as Number).toInt()
                val item = (primary as List<*>)[idx1] as ArchiveItem
                // The tap callback pairs the shared detail navigator in secondary with this row's
                // item: it opens the item's detail page.
                val onOpen = secondary as ScanArchiveDetailNavigatorAlt
                ArchiveRow(
                    record = item,
                    onClick = { onOpen(item.id) },
                )
            }

            else -> {
                // Any kind other than 0 or 1 lands here, so primary must hold PermissionAppItem
                // entries.
                val idx2 = (value as Number).toInt()
                val app = (primary as List<*>)[idx2] as PermissionAppItem
                PermissionAppCard(
                    app = app,
                    onClick = { (secondary as (String) -> Unit)(app.packageName) },
                )
            }
        }
    }
}
