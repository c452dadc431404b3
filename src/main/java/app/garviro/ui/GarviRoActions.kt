/*
 * Draws the bottom action area of the collage screen and picks one of two layouts depending on
 * whether a finished `result` exists. With a result, it shows a save-status row (badge, title,
 * detail line) and then four buttons: view, share, system album, and save/remake. Without one, it
 * shows a single generate button and a hint. Each layout reads the same snapshot of
 * `GarviRoState`, and the clicks hand the view model, context, scope, snackbar and activity
 * launchers to helper functions.
 */
package app.garviro.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.collage.model.CollageResult
import app.collage.model.RunningState
import app.theme.AppColors
import app.theme.primaryButton
import app.theme.secondaryButton
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The three launchers are not used here. They are passed to the save and restart helpers so that
 * those helpers can start activity results.
 */
@Composable
internal fun GarviRoActions(
    result: CollageResult?,
    uiState: State<GarviRoState>,
    viewModel: GarviRoViewModel,
    retryDialog: MutableState<FailedSaveItem?>,
    context: Context,
    scope: CoroutineScope,
    snackbar: SnackbarHostState,
    saveLauncher: ManagedActivityResultLauncher<*, *>,
    directSaveLauncher: ManagedActivityResultLauncher<*, *>,
    retryLauncher: ManagedActivityResultLauncher<*, *>,
) {
    // The labels and colors are all read from this one snapshot. `saveResult` gets `uiState`
    // itself, not `state`, so it can read the value current at click time rather than the value
    // from this composition.
    val state = uiState.value

    if (result != null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // 保存结果区域
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The 38dp circle changes its background color, and the icon below changes its
                // tint, only according to `isSaved`. It looks the same while saving and while
                // waiting.
                Box(
                    modifier = Modifier.size(38.dp).background(
                        if (state.isSaved) AppColors.l else AppColors.n,
                        CircleShape,
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The description is null because the title and detail text next to the icon
                    // carry the status.
                    Icon(
                        Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = if (state.isSaved) AppColors.k else AppColors.m,
                    )
                }
                // `weight(1f)` lets the text column take the width left after the 38dp badge and
                // the 10dp spacing.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = when {
                            // `isSaving` is checked first, so if both flags are true, "Saving"
                            // wins over "Saved to album".
                            state.isSaving -> "正在保存"
                            state.isSaved -> "已保存到相册"
                            else -> "等待保存"
                        },
                        color = AppColors.f,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = when {
                            state.isSaving -> "请稍候，不要重复操作"
                            // For a 1080 by 1920 result the detail reads "1080×1920 · <formatted
                            // size>". The unsaved branch adds "save not finished".
                            state.isSaved -> "${result.width}×${result.height}" +
                                " · ${formatSize(result.sizeBytes)}"
                            else -> "${result.width}×${result.height} " +
                                "· ${formatSize(result.sizeBytes)} · 保存未完成"
                        },
                        color = AppColors.g,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }

            // 按钮区域
            primaryButton(
                "查看成品",
                onClick = { viewResult(viewModel, retryDialog) },
                modifier = Modifier.fillMaxWidth().height(48.dp),
            )
            // Each of the three buttons has `weight(1f)`, so they share the row width equally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                secondaryButton(
                    "分享",
                    onClick = { viewModel.shareResult(context) },
                    modifier = Modifier.weight(1f),
                )
                secondaryButton(
                    "系统相册",
                    onClick = { openSystemAlbum(viewModel, scope, snackbar, context) },
                    modifier = Modifier.weight(1f),
                )
                // The label and the click use the same order of checks, so they always match:
                // saving shows "Saving" and does nothing, unsaved shows "Save", and saved shows
                // "Make again".
                secondaryButton(
                    when {
                        state.isSaving -> "保存中"
                        !state.isSaved -> "保存"
                        else -> "重新制作"
                    },
                    onClick = when {
                        // Saving in progress: the button does nothing
                        state.isSaving -> { {} }
                        // Only the save path gets `saveLauncher`. The restart path gets
                        // `directSaveLauncher` and `retryLauncher` instead.
                        !state.isSaved -> {
                            { saveResult(scope, saveLauncher, uiState, snackbar, viewModel) }
                        }
                        else -> {
                            { restartCollage(context, directSaveLauncher, retryLauncher) }
                        }
                    },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The label uses `count`, while the interpolated number and the hint below read
            // `state.images.size` again. Both come from the same snapshot, so they agree.
            val count = state.images.size
            // `enabled` depends only on the collage not being a `RunningState` and `isLoading`
            // being false. The image count is not checked, so with 0 or 1 image the click still
            // calls `startCollage`.
            primaryButton(
                when (count) {
                    0 -> "选择图片"
                    1 -> "再添加 1 张即可生成"
                    else -> "生成并保存 · ${state.images.size} 张"
                },
                onClick = { startCollage(viewModel, uiState, context, directSaveLauncher, retryLauncher) },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = state.collageState !is RunningState && !state.isLoading,
            )
            // The "2 to 9 images" wording is only a hint. No count limit is applied in this
            // composable.
            Text(
                text = when (state.images.size) {
                    0 -> "选择 2～9 张图片开始拼接"
                    1 -> "已选 1 张，再添加 1 张即可拼接"
                    else -> "完成后自动保存到相册"
                },
                modifier = Modifier.padding(top = 5.dp),
                color = AppColors.h,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
