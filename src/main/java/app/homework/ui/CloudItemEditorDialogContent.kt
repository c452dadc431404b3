/*
 * Renders the body of a dialog for editing a cloud study item: a header with an edit icon, a title
 * and a close button; a scrollable form with name, note and category fields and a row of status
 * options; and a footer with cancel and save buttons. All edited values live in MutableState
 * objects owned by the caller, so each edit is written straight into that state and read back on
 * the next recomposition. While isSaving is true, every input and both dismiss buttons are
 * disabled. The save click goes to a UiActionLambda built from actions and the four states.
 */
package app.homework.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import app.theme.AppColors
import app.theme.primaryButton
import app.theme.secondaryButton
import applist.ui.StateSetter
import app.valvono.screen.SwitchLambda
import app.media.ui.UiActionLambda

/**
 * The suppression covers the casts of each MutableState<String> to MutableState<Any?>, which is
 * the type StateSetter is given below.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun CloudItemEditorDialogContent(
    /** 是否处于保存中状态。 */
    isSaving: Boolean,
    /** 关闭编辑弹窗回调。 */
    onCancel: () -> Unit,
    /** 可选的提示文字，为空时不显示。 */
    badgeText: String?,
    /** 资料名称状态。 */
    nameState: MutableState<String>,
    /** 备注内容状态。 */
    noteState: MutableState<String>,
    /** 分类名称状态。 */
    categoryState: MutableState<String>,
    /** 当前处理状态。 */
    selectedStatus: MutableState<String>,
    /** 保存修改时使用的操作对象。 */
    actions: CloudItemOptions,
    /** 保存按钮是否可用。 */
    canSave: Boolean
) {
    // Every field, status option, the close button and the cancel button read this one flag, so
    // flipping isSaving locks the whole form at once; the save button does not use it.
    val inputEnabled = !isSaving
    Column(
        modifier = Modifier.padding(22.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(46.dp).background(AppColors.accentSoft, RoundedCornerShape(15.dp)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Edit,
                    contentDescription = null,
                    modifier = Modifier.size(23.dp),
                    tint = AppColors.accent
                )
            }
            // weight(1f) gives the title block whatever width is left after the 46 dp icon box and
            // the close button, so longer text wraps instead of pushing the close button out of
            // the row.
            Column(
                modifier = Modifier.weight(1f).padding(start = 12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Text(
                    text = "编辑学习资料",
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = "名称和分类会同步到当前账号",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Uses the same onCancel as the footer's cancel button, and is likewise disabled while
            // saving, so the dialog cannot be dismissed from here mid-save.
            IconButton(
                onClick = onCancel,
                enabled = inputEnabled,
                content = CloudHomeworkComposables.closeButtonContent
            )
        }
        // fill = false lets the form stay as short as its content but never take more than the
        // height left between header and footer; beyond that it scrolls, so the footer buttons
        // stay visible.
        Column(
            modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Only a non-null badgeText shows the muted badge above the fields.
            if (badgeText != null) {
                Surface(
                    shape = RoundedCornerShape(14.dp),
                    color = AppColors.surfaceMuted,
                    content = { TextLineContent(badgeText)() }
                )
            }
            // Each field shows its state's current value and writes edits back through a
            // StateSetter built on that same state. Only the name field is marked required.
            LearningEditorField(
                label = "资料名称",
                value = nameState.value,
                onValueChange = StateSetter(nameState as MutableState<Any?>, 8),
                placeholder = "例如：9 月 10 日数学资料",
                enabled = inputEnabled,
                required = true
            )
            LearningEditorField(
                label = "备注",
                value = noteState.value,
                onValueChange = StateSetter(noteState as MutableState<Any?>, 9),
                placeholder = "例如：小明、8 月账单",
                enabled = inputEnabled
            )
            LearningEditorField(
                label = "分类",
                value = categoryState.value,
                onValueChange = StateSetter(categoryState as MutableState<Any?>, 10),
                placeholder = "例如：数学、工作",
                enabled = inputEnabled
            )
            Column(verticalArrangement = Arrangement.spacedBy(9.dp)) {
                Text(
                    text = "处理状态",
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelLarge
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // statusLabels holds pairs whose first is the value stored in selectedStatus
                    // and whose second is the label shown. An option shows as selected when its
                    // first equals selectedStatus.value, so if no pair matches, no option is
                    // highlighted. weight(1f) gives every option an equal share of the row.
                    statusLabels.forEach { status ->
                        LearningStatusOption(
                            label = status.second,
                            selected = selectedStatus.value == status.first,
                            enabled = inputEnabled,
                            modifier = Modifier.weight(1f),
                            onClick = SwitchLambda(19, status, selectedStatus)::invoke
                        )
                    }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            secondaryButton(
                text = "取消",
                onClick = onCancel,
                modifier = Modifier.weight(1f).height(48.dp),
                enabled = inputEnabled
            )
            // The label changes to the saving text while isSaving is true, but enabled comes only
            // from canSave; inputEnabled is not applied to this button.
            primaryButton(
                text = if (isSaving) "正在保存…" else "保存修改",
                onClick = UiActionLambda(
                    actions, nameState, noteState, categoryState, selectedStatus, 2
                )::invoke,
                modifier = Modifier.weight(1f).height(48.dp),
                enabled = canSave
            )
        }
    }
}
