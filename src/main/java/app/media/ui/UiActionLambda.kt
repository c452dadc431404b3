/*
 * Runs one of six UI click actions, chosen by branch, from a single zero-argument callback. The
 * five untyped slots are cast inside invoke, and each branch reads them as different types, so
 * whoever builds an instance must put matching objects in matching positions for that branch or
 * the cast fails at click time. Branch 0 returns whatever share returns, while every other branch
 * returns Unit. Several branches log an analytics event through the nullable
 * AnalyticsHolder.logger before acting, so nothing is logged while no logger is set.
 */
package app.media.ui

import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import applist.ui.ShowSnackbarAction
import app.qrcode.AnalyticsHolder
import app.homework.ui.CloudHomeworkDraft
import app.homework.ui.CloudItemOptions
import app.homework.ui.statusLabels
import app.garviro.ui.GarviRoUiState
import app.garviro.ui.ImageLoadMode
import app.garviro.ui.ShowErrorSnackbar
import app.collage.model.SuccessState
import app.garviro.ui.launchPicker
import app.imagegrid.ui.ImageGridUiState
import app.inspector.model.AppInfo
import app.classid.ComponentArgs
import app.session.SessionSource
import app.settings.AppShareSettings
import app.share.ShareRequest
import R.TaskHandler
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 统一的 UI 动作 Lambda — 使用 branch 索引区分不同动作。
 */
class UiActionLambda(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val fifth: Any,
    val branch: Int
) : () -> Any {

    /**
     * Any branch value outside 0 to 4 reaches the else arm and runs the image-grid action, so an
     * unexpected index does not throw.
     */
    override fun invoke(): Any = when (branch) {
        0 -> {
            val delegate = (first as TaskHandler<ComponentArgs>).delegate
            // The session info is null when resolve() yields null, and that null is passed on in
            // the copied config.
            val sessionInfo = (fourth as SessionSource).resolve()?.sessionInfo()
            // The second copy starts from the first copy's result, so the sent config carries both
            // the session and the current showPackage setting.
            delegate.share(
                second as ShareRequest,
                (third as ShareAppsConfig)
                    .copy(session = sessionInfo)
                    .copy(showPackage = (fifth as AppShareSettings).isEnabled())
            )
        }
        1 -> {
            val coroutineScope = second as CoroutineScope
            val processedFlag = third as MutableState<String?>
            val context = fourth as Context
            val hostState = fifth as SnackbarHostState
            val app = first as AppInfo
            // The null check makes the click one-shot: once a package name is stored, later calls
            // do nothing until the state is set back to null.
            if (processedFlag.value == null) {
                processedFlag.value = app.packageName
                AnalyticsHolder.logger?.invoke("share_apps_share_click", emptyMap())
                coroutineScope.launch(block = ShowSnackbarAction(context, app, hostState, processedFlag))
            }
            Unit
        }
        2 -> {
            val labels = statusLabels
            // Only the title is trimmed; items, status and note go into the draft exactly as
            // typed.
            val title = (second as MutableState<String>).value.trim()
            val items = (third as MutableState<String>).value
            val status = (fourth as MutableState<String>).value
            val note = (fifth as MutableState<String>).value
            (first as CloudItemOptions)(CloudHomeworkDraft(title, items, status, note))
            Unit
        }
        3 -> {
            // The safe cast gives null for any non-success collage state, so the click then does
            // nothing.
            val success = ((third as State<GarviRoUiState>).value).collage as? SuccessState
            success?.let {
                // From API 29 the scope launches ShowErrorSnackbar; older versions hand the result
                // file's name to the launcher instead.
                if (Build.VERSION.SDK_INT >= 29) {
                    (first as CoroutineScope).launch(
                        block = ShowErrorSnackbar(fourth as SnackbarHostState, fifth as GarviRoViewModel)
                    )
                } else {
                    (second as ManagedActivityResultLauncher<String, *>).launch(it.result.file.name)
                }
            }
            Unit
        }
        4 -> {
            val count = second as State<GarviRoUiState>
            // The size decides the action: 3 images generate and save, while 1 image opens the
            // picker.
            if ((count.value).images.size >= 2) {
                AnalyticsHolder.logger?.invoke("collage_generate_save_click", emptyMap())
                (first as GarviRoViewModel).generateAndSave()
            } else {
                AnalyticsHolder.logger?.invoke("collage_choose_images_click", emptyMap())
                // With 0 images the picker replaces the selection, and with 1 image it appends to
                // it.
                val mode = if ((count.value).images.isEmpty()) ImageLoadMode.Replace else ImageLoadMode.Append
                launchPicker(
                    third as Context,
                    fourth as ManagedActivityResultLauncher<*, *>,
                    fifth as ManagedActivityResultLauncher<*, *>,
                    mode
                )
            }
            Unit
        }
        else -> {
            val gridState = second as State<ImageGridUiState>
            // With no image chosen the click opens the picker; otherwise it saves.
            if ((gridState.value).image == null) {
                AnalyticsHolder.logger?.invoke("image_grid_choose_image_click", emptyMap())
                (first as ManagedActivityResultLauncher<Unit, *>).launch(Unit)
            } else {
                // The event property grid_count is the number reported by the current grid spec.
                val props = mapOf(Pair("grid_count", (gridState.value).spec.count()))
                AnalyticsHolder.logger?.invoke("image_grid_save_click", props)
                // Below API 29 a missing storage permission (any result other than 0, granted)
                // sets the flag instead of saving; API 29 and later save without checking.
                if (Build.VERSION.SDK_INT < 29 &&
                    ContextCompat.checkSelfPermission(third as Context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                ) {
                    (fifth as MutableState<Boolean>).value = true
                } else {
                    (fourth as ImageGridViewModel).saveGrid()
                }
            }
            Unit
        }
    }
}
