/*
 * Renders a version-update dialog from the view model's UI state and sends the user to a download
 * link when they choose to update. VersionUpdateDialogHost collects uiState, starts an update
 * check once and shows VersionUpdateDialog only while uiState.dialog is non-null. The dialog
 * stacks DialogTextContent above UpdateDialogActions, which are built from DialogButton and
 * DialogDivider. The forceUpdate flag is read in every layer: it picks the title, adds a notice,
 * removes the dismiss button and blocks back-press and outside-tap dismissal.
 */
package com.dalvovio.feature.settings.update

import android.content.Intent
import app.theme.AppColors
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.net.toUri
import com.dalvovio.feature.settings.update.model.UpdateDialogState

/**
 * 统一的弹窗按钮项：固定 48.dp 高度，块布局，文字垂直居中。
 * fillMaxWidth 撑满 Column 的宽度。
 */
@Composable
fun DialogButton(
    text: String,
    color: Color,
    weight: FontWeight,
    onClick: () -> Unit,
) {
    // The clickable modifier is on the full-width 48.dp box, so the whole row responds to taps and
    // not just the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(AppColors.buttonBackground)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The 13.dp vertical padding sits inside the fixed 48.dp height, and the box centers the
        // text in that row.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(vertical = 13.dp),
            color = color,
            fontWeight = weight,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * 按钮之间的分隔线：高度固定 0.5.dp，宽度撑满，颜色使用 `AppColors.divider`。
 */
@Composable
fun DialogDivider() {
    Box(
        modifier = Modifier.fillMaxWidth().height(0.5.dp).background(AppColors.divider),
    )
}

/**
 * 版本更新弹窗：强制更新时不可通过返回键或点击外部关闭。
 * 按钮布局：按钮块式堆叠，中间用分隔线。
 */
@Composable
fun VersionUpdateDialog(
    state: UpdateDialogState,
    onDismiss: () -> Unit,
    onUpdateNow: () -> Unit,
) {
    // When forceUpdate is true, the dismiss request becomes a no-op and both dismissal paths are
    // off, so the dialog stays until the state changes.
    Dialog(
        onDismissRequest = if (!state.forceUpdate) onDismiss else { {} },
        properties = DialogProperties(
            dismissOnBackPress = !state.forceUpdate,
            dismissOnClickOutside = !state.forceUpdate,
        ),
    ) {
        // The card takes 82% of the dialog width. The clip comes before the background so the fill
        // follows the 14.dp corners, and the border reuses the same shape.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.82f)
                .clip(RoundedCornerShape(14.dp))
                .background(AppColors.cardSurface)
                .border(0.5.dp, AppColors.cardBorder, RoundedCornerShape(14.dp)),
        ) {
            Column {
                // 文本内容区
                DialogTextContent(state)

                // 按钮区
                UpdateDialogActions(state.forceUpdate, onDismiss, onUpdateNow)
            }
        }
    }
}

/**
 * 监听版本更新状态并在需要时展示更新对话框。
 */
@Composable
fun VersionUpdateDialogHost(viewModel: VersionUpdateViewModel) {
    // Each new uiState triggers recomposition, so the dialog appears or disappears as
    // uiState.dialog changes.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The Unit key runs this call once when the host enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.checkForUpdatesIfNeeded()
    }
    uiState.dialog?.let { dialog ->
        VersionUpdateDialog(
            state = dialog,
            onDismiss = viewModel::dismissDialog,
            onUpdateNow = {
                if (dialog.downloadUrl.isNotBlank()) {
                    // A blank downloadUrl skips the launch. The dismiss check below still runs.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, dialog.downloadUrl.toUri()).apply {
                            // NEW_TASK lets startActivity work even when the composition's context
                            // is not an Activity.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        },
                    )
                }
                if (!dialog.forceUpdate) {
                    // A forced dialog stays open after the link is launched, so returning to the
                    // app shows it again.
                    viewModel.dismissDialog()
                }
            },
        )
    }
}

/**
 * Builds the dialog text: a fixed title chosen by forceUpdate, a subtitle with the build number,
 * up to five changelog lines and, for forced updates only, a notice.
 */
@Composable
fun DialogTextContent(state: UpdateDialogState) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 22.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val title = if (state.forceUpdate) "需要更新" else "发现新版本"
        Text(
            text = title,
            color = AppColors.titleText,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(6.dp))
        // This strips both title phrases from state.title. For example, "发现新版本 2.3.0" becomes
        // "2.3.0" and shows as "2.3.0 · 构建 42" when latestVersionCode is 42. A title made only of
        // a phrase falls back to "最新版本".
        val subtitle = state.title
            .replace("发现新版本", "")
            .replace("需要更新", "")
            .trim()
            .ifBlank { "最新版本" }
        Text(
            text = "$subtitle · 构建 ${state.latestVersionCode}",
            color = AppColors.secondaryText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )

        Spacer(Modifier.height(16.dp))

        // Changelog 列表
        val changelogLines = state.content.lineSequence()
            .map { it.trim().removePrefix("- ").trim() }
            .filter { it.isNotEmpty() }
            .take(5)
            .toList()
        // With no changelog lines, only the 16.dp spacer sits between the subtitle and what
        // follows.
        if (changelogLines.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                changelogLines.forEach { line ->
                    Text(
                        text = "- $line",
                        color = AppColors.titleText,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }

        if (state.forceUpdate) {
            Spacer(Modifier.height(12.dp))
            Text(
                text = "此版本包含必要修复，需要更新后继续使用。",
                color = AppColors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Every button gets a divider above it, so the first divider also separates the text from the
 * buttons. The forced layout has no dismiss button, which leaves "立即更新" as the only action.
 */
@Composable
fun UpdateDialogActions(
    forceUpdate: Boolean,
    onDismiss: () -> Unit,
    onUpdateNow: () -> Unit,
) {
    if (forceUpdate) {
        DialogDivider()
        DialogButton("立即更新", AppColors.accent, FontWeight.SemiBold, onUpdateNow)
    } else {
        DialogDivider()
        DialogButton("立即更新", AppColors.accent, FontWeight.SemiBold, onUpdateNow)
        DialogDivider()
        DialogButton("稍后再说", AppColors.secondaryText, FontWeight.Normal, onDismiss)
    }
}
