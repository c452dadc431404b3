/*
 * Draws the white, elevated bottom action bar of the image grid screen, with its buttons chosen
 * from the current UI state. In result mode it shows a publish button, or a retry button with the
 * failure count when some saves failed, plus two text buttons below. In editor mode one primary
 * button either opens the picker or starts saving, above a small caption. Every button is disabled
 * while isWorking is set, so taps are ignored during a running job. The launcher and selection
 * state arrive with wildcard types and are cast to concrete ones where used.
 */
@file:Suppress("UNCHECKED_CAST")

package app.imagegrid.ui

import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.homework.ui.ViewModelAction
import app.valvono.screen.LaunchPickerAction
import app.qrcode.AnalyticsHolder
import app.quicktransfer.ui.ClickAction
import app.theme.AppColors
import app.theme.primaryButton
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel

internal class ContentLambdas(private val viewModel: ImageGridViewModel, private val uiState: State<ImageGridUiState>, private val context: Context, private val launcher: ManagedActivityResultLauncher<*, *>, private val selectionState: MutableState<*>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(color = Color.White, shadowElevation = 8.dp) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Because uiState.value is read during composition, the bar switches between
                // result and editor mode as soon as the view model changes showResult.
                if (uiState.value.showResult) {
                    // An empty failedIndices means every save succeeded, so the next step is
                    // offered; otherwise the label counts failures, e.g. three failed indices give
                    // 重试 3 张.
                    if (uiState.value.failedIndices.isEmpty()) {
                        primaryButton("去微信发布", onClick = ClickAction(
                            context,
                            4
                        ), enabled = !uiState.value.isWorking, modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp))
                    } else {
                        primaryButton("重试 ${uiState.value.failedIndices.size} 张", onClick = viewModel::retryFailedSave, enabled = !uiState.value.isWorking, modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp))
                    }
                    // Weight 1f on both buttons splits the row into two equal halves with 8 dp
                    // between them.
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        TextButton(ViewModelAction(viewModel, 4), enabled = !uiState.value.isWorking, modifier = Modifier.weight(1f), content = ImageGridButtonLabels.viewModelActionLabel)
                        TextButton(LaunchPickerAction(launcher as ManagedActivityResultLauncher<Any?, *>, 4), enabled = !uiState.value.isWorking, modifier = Modifier.weight(1f), content = ImageGridButtonLabels.pickImageLabel)
                    }
                } else {
                    // The label depends on whether an image is loaded: with none it prompts a
                    // pick, with one it shows spec.count(), e.g. a count of 9 gives 保存 9 张高清图片.
                    primaryButton(if (uiState.value.image == null) "选择一张图片" else "保存 ${uiState.value.spec.count()} 张高清图片", onClick = {
                        // Without an image the album opens; with one, the grid is saved, unless below API 29
                        // the storage permission is missing: then only the flag is set.
                        if (uiState.value.image == null) {
                            // logger is nullable, so the event is dropped when no logger has been
                            // set.
                            AnalyticsHolder.logger?.invoke("image_grid_choose_image_click", emptyMap())
                            (launcher as ManagedActivityResultLauncher<Unit, *>).launch(Unit)
                        } else {
                            // grid_count records how many images this save would produce.
                            AnalyticsHolder.logger?.invoke("image_grid_save_click", mapOf(Pair("grid_count", uiState.value.spec.count())))
                            // A result other than 0, which is PERMISSION_GRANTED, means the
                            // permission is missing; no save starts on this tap.
                            if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                                (selectionState as MutableState<Boolean>).value = true
                            } else {
                                viewModel.startLoading()
                            }
                        }
                    }, enabled = !uiState.value.isWorking, modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp))
                    // The caption appears only in editor mode, centred under the primary button.
                    Text("纯本地处理，不上传原图", color = AppColors.subtleText, style = MaterialTheme.typography.labelSmall, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                }
            }
        }
    }
}
