/*
 * Acts as a two-argument composable that renders either a learning page list item or the menu
 * screen. The choice comes from a private kind code, which is set by whichever public constructor
 * built the object. The four untyped slots hold different objects for each kind and are cast back
 * in invoke, so each constructor's slot order must match the casts in its branch. The first
 * argument, scope, is never read, and the second is a list index used only by list items.
 */
package app.navigation

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.homework.ui.BitmapLruCache
import app.homework.ui.LearningExtract
import app.homework.ui.LearningPdfPage
import app.homework.ui.ZoomablePaper
import app.menu.ui.MenuScreen
import java.io.File

/** Composable content of the menu destination (kind 0) and of a learning page list item (kind 1). */
class ScreenContentLambda private constructor(
    private val kind: Int,
    private val enabled: Boolean,
    private val primary: Any,
    private val secondary: Any,
    private val tertiary: Any,
    private val quaternary: MutableState<*>,
) : @Composable (Any, Any) -> Unit {
    /**
     * Builds kind 1, storing pageIndices in primary, file in secondary, cache in tertiary and
     * state in quaternary.
     */
    constructor(
        pageIndices: List<*>,
        enabled: Boolean,
        file: File,
        cache: BitmapLruCache,
        state: MutableState<*>,
    ) : this(1, enabled, pageIndices, file, cache, state)

    /**
     * Builds kind 0; state is moved to the last slot, quaternary, after context and launcher.
     */
    constructor(
        enabled: Boolean,
        navController: NavHostController,
        state: MutableState<*>,
        context: Context,
        launcher: ManagedActivityResultLauncher<*, *>,
    ) : this(0, enabled, navController, context, launcher, state)

    @Composable
    override fun invoke(
        scope: Any,
        value: Any,
    ) {
        when (kind) {
            1 -> {
                // learning page list item
                val entryIndex = (value as Number).toInt()
                val indices = primary as List<*>
                val file = secondary as File
                // The list value is a position in indices, not a page number: with indices [0, 3,
                // 7] and value 2, page 7 is used.
                val pageIndex = (indices[entryIndex] as Number).toInt()
                // When enabled, LearningPdfPage draws the page with the cache. Otherwise
                // LearningExtract of the whole file, with the shared state, is wrapped in
                // ZoomablePaper, and pageIndex is not used.
                if (enabled) {
                    LearningPdfPage(file, pageIndex, tertiary as BitmapLruCache)
                } else {
                    ZoomablePaper {
                        LearningExtract(file, quaternary)
                    }
                }
            }

            else -> {
                // menu destination
                val navController = primary as NavHostController
                val ctx = secondary as Context
                val exportDocLauncher = tertiary as ManagedActivityResultLauncher<*, *>
                // MenuScreen takes its callbacks by position, so this order binds each menu
                // action: codes 4 through 11 come first, then permission actions with codes 1 and
                // 0, then codes 0 through 3. Every action shares the nav controller, enabled flag
                // and state, and the permission actions cast that state to MutableState<Boolean>.
                MenuScreen(
                    enabled,
                    UpdateDialogAction(navController, enabled, quaternary, 4),
                    UpdateDialogAction(navController, enabled, quaternary, 5),
                    UpdateDialogAction(navController, enabled, quaternary, 6),
                    UpdateDialogAction(navController, enabled, quaternary, 7),
                    UpdateDialogAction(navController, enabled, quaternary, 8),
                    UpdateDialogAction(navController, enabled, quaternary, 9),
                    UpdateDialogAction(navController, enabled, quaternary, 10),
                    UpdateDialogAction(navController, enabled, quaternary, 11),
                    RequestPermissionAction(
                        ctx,
                        navController,
                        exportDocLauncher,
                        enabled,
                        quaternary as MutableState<Boolean>,
                        1,
                    ),
                    RequestPermissionAction(
                        ctx,
                        navController,
                        exportDocLauncher,
                        enabled,
                        quaternary as MutableState<Boolean>,
                        0,
                    ),
                    UpdateDialogAction(navController, enabled, quaternary, 0),
                    UpdateDialogAction(navController, enabled, quaternary, 1),
                    UpdateDialogAction(navController, enabled, quaternary, 2),
                    UpdateDialogAction(navController, enabled, quaternary, 3),
                )
            }
        }
    }
}
