/*
 * Renders the detail screen for one cloud learning item from the view model's uiState flow. The
 * screen turns one-shot state fields (pendingExport, pendingAction, message, saveCompletedToken)
 * into a create-document request, a file action sheet, snackbars and editor closing, and sends
 * user choices back to the model. Remembered local flags decide which overlay is shown: the more
 * menu, the editor, the delete and complete confirmations, the action sheet, the print sheet and
 * the conflict dialog. A lifecycle observer and two flags turn the first resume after opening a
 * file in another app into a single model.refresh() call. The smaller composables below draw
 * pills, fields, buttons and placeholders from the values and callbacks passed in; only the editor
 * dialog keeps its own field state.
 */
package app.homework.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.files.FileActionSheet
import app.navigation.NavigationCallbacks
import app.theme.AppColors
import app.theme.ConfirmDialog
import applist.ui.PrintHomeworkAction
import com.dalvovio.feature.homework.print.LearningPrintSheet
import com.dalvovio.feature.homework.cloud.CloudFile
import com.dalvovio.feature.homework.cloud.CloudItem
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import com.dalvovio.feature.homework.ui.CloudItemDraft
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Ordered pairs of status code and label. The editor draws one option per pair in this order, and
 * the chosen code goes into the draft. There is no PRINT_SUBMITTED pair, so the editor maps that
 * status to PENDING_PRINT before showing it.
 */
internal val statusLabels = listOf(
    "PENDING_PRINT" to "待处理",
    "COMPLETED" to "已完成",
    "ARCHIVED" to "已归档"
)

@Composable
fun CloudHomeworkDetailScreen(
    navigation: NavigationCallbacks,
    model: CloudHomeworkDetailViewModel = hiltViewModel()
) {
    // Every new uiState recomposes the screen, and each effect below is keyed on fields of this
    // snapshot.
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    val snackbarHost = remember { SnackbarHostState() }

    // 弹窗显隐
    var showDeleteConfirm by remember { mutableStateOf(false) }
    var editorVisible by remember { mutableStateOf(false) }
    // 顶部栏更多菜单
    var moreMenuVisible by remember { mutableStateOf(false) }
    var showCompleteConfirm by remember { mutableStateOf(false) }
    // 用外部应用打开文件后，回到本页时由生命周期观察者置位
    val awaitingState = remember { mutableStateOf(false) }
    // The MutableState object is kept as well as the delegated var because the same object is
    // passed to PrintHomeworkAction, so the lifecycle observer sees writes made through either
    // path.
    var awaitingExternalReturn by awaitingState
    // Set by the lifecycle observer, which runs outside composition. The LaunchedEffect below
    // consumes it, resets it and calls refresh once.
    var returnedFromExternal by remember { mutableStateOf(false) }

    // Closes the editor only after a save that left no conflict. If a conflict is set, the editor
    // stays open under the conflict dialog. Example: the token changes from null to a value while
    // conflict is null, so editorVisible becomes false.
    LaunchedEffect(state.saveCompletedToken, state.conflict) {
        if (state.saveCompletedToken != null && state.conflict == null) {
            editorVisible = false
        }
    }

    // Both holders are passed to CloudHomeworkDetailContent and outlive its recompositions.
    val tabStates = rememberSaveableStateHolder()
    val scope = rememberCoroutineScope()
    // 等待「另存为」目标位置的 PDF
    var exportTarget by remember { mutableStateOf<File?>(null) }
    // While this is non-null, FileActionSheet is shown for the file. Every sheet action except the
    // complete one clears it.
    var actionFile by remember { mutableStateOf<File?>(null) }
    // Default export and sheet title, used when the detail has no item. It is kept as a state
    // object because PrintHomeworkAction also receives it.
    val exportTitleState = remember { mutableStateOf("学习资料") }
    var exportTitle by exportTitleState
    // 网络打印面板正在打印的 PDF
    val printFile = remember { mutableStateOf<File?>(null) }
    // CreateDocument returns the chosen destination, or null when the user cancels. The source is
    // read and exportTarget is cleared before the null check, so a cancelled or repeated result
    // cannot export a stale file.
    val exportCreator = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/pdf")) { destination ->
        val source = exportTarget
        exportTarget = null
        if (destination != null && source != null) {
            scope.launch { model.exportTo(context, source, destination) }
        }
    }

    // Turns the model's one-shot export and action fields into UI work, then calls consume* so a
    // rerun of this effect does not repeat them. exportTarget is set before launch because the
    // result callback reads it. Example: title "Week 3" suggests the file name "Week 3.pdf"; with
    // no detail, the previous exportTitle is used.
    LaunchedEffect(state.pendingExport, state.pendingAction) {
        state.pendingExport?.let { file ->
            exportTitle = state.detail?.item?.title ?: exportTitle
            exportTarget = file
            exportCreator.launch("$exportTitle.pdf")
            model.consumeExport()
        }
        state.pendingAction?.let { file ->
            exportTitle = state.detail?.item?.title ?: exportTitle
            actionFile = file
            model.consumeAction()
        }
    }

    // 编辑弹窗打开时消息显示在弹窗内，否则交给 Snackbar。
    LaunchedEffect(state.message, editorVisible) {
        // While the editor is open, the message stays in state so the dialog can show it. When the
        // editor closes, this effect reruns and sends the held message to the snackbar.
        // showSnackbar suspends until the snackbar is dismissed, so consumeMessage runs only after
        // that. A key change in the meantime cancels the effect and the pending snackbar.
        val message = state.message
        if (message != null && !editorVisible) {
            snackbarHost.showSnackbar(message)
            model.consumeMessage()
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner: if the owner changes, the old observer is removed on dispose and a new
    // one is added. The observer sees every ON_RESUME but acts only when awaitingExternalReturn is
    // set, so ordinary resumes do not refresh.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && awaitingExternalReturn) {
                awaitingExternalReturn = false
                returnedFromExternal = true
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The flag is reset before refresh so that a later return from another app can set it again
    // and start another run.
    LaunchedEffect(returnedFromExternal) {
        if (returnedFromExternal) {
            returnedFromExternal = false
            model.refresh()
        }
    }

    Scaffold(
        topBar = {
            AppActivityTopBarSlot(
                title = {},
                onBack = navigation,
                actions = {
                    Box {
                        // The menu is drawn only while moreMenuVisible is true. Each menu callback
                        // below closes it before acting.
                        IconButton(onClick = { moreMenuVisible = true }) { Icon(Icons.Default.MoreHoriz, "更多") }
                        if (moreMenuVisible) {
                            DetailMoreMenu(
                                item = state.detail?.item,
                                editEnabled = !state.saving,
                                exportEnabled = state.detail != null,
                                onEdit = { moreMenuVisible = false; editorVisible = true },
                                onExportPdf = { moreMenuVisible = false; model.requestExport() },
                                onStatusChange = { moreMenuVisible = false; model.toggleCompleted() },
                                onDelete = { moreMenuVisible = false; showDeleteConfirm = true }
                            )
                        }
                    }
                }
            )
        },
        bottomBar = { CloudHomeworkDetailBottomBar(state, model) },
        snackbarHost = { SnackbarHost(snackbarHost) },
        containerColor = AppColors.pageBackground
    ) { padding ->
        CloudHomeworkDetailContent(padding, state, model, tabStates, scope, onEdit = { editorVisible = true })
    }

    // The lambdas capture this local copy, so they still hold a non-null file after actionFile is
    // cleared.
    val sheetFile = actionFile
    if (sheetFile != null) {
        FileActionSheet(
            sheetFile,
            exportTitle,
            { actionFile = null },
            {
                actionFile = null
                // The flag must be set before the other app opens, so that the resume on return is
                // caught by the observer.
                awaitingExternalReturn = true
                model.openExternally(context, sheetFile, exportTitle)
            },
            { showCompleteConfirm = true },
            { actionFile = null; printFile.value = sheetFile }
        )
    }

    // The print sheet stays up while printFile is non-null; its dismiss callback clears it.
    // model::refresh is passed as a separate callback.
    printFile.value?.let { file ->
        // 改用系统打印: the sheet closes, the system print dialog takes the file, and the return
        // from it refreshes the detail as after another app.
        @Suppress("UNCHECKED_CAST")
        val systemPrint = PrintHomeworkAction(printFile as MutableState<Any?>, context, file, exportTitleState as MutableState<Any?>, awaitingState as MutableState<Any?>, model)
        LearningPrintSheet(file, exportTitle, { printFile.value = null }, model::refresh, systemPrint)
    }

    // On confirm, navigation() is called right after model.delete() returns. This is the same
    // callback used for the top bar's back action, and it does not wait for any delete result.
    if (showDeleteConfirm) {
        ConfirmDialog(
            "删除学习资料",
            "资料将立即无法访问，并清除当前设备的对应缓存。",
            "确认删除",
            {
                showDeleteConfirm = false
                model.delete()
                navigation()
            },
            { showDeleteConfirm = false },
            icon = Icons.Default.DeleteOutline,
            iconTint = AppColors.statusFailed,
            iconBackground = AppColors.tintWarning
        )
    }

    // Only the action sheet opens this dialog. Because actionFile is not cleared, the sheet stays
    // under the dialog. Confirming sets COMPLETED directly instead of toggling.
    if (showCompleteConfirm) {
        ConfirmDialog(
            "这份资料处理完了吗？",
            "标记为已完成，会把它从“待处理”移到“最近完成”，方便下次快速找到。",
            "标记为已完成",
            {
                showCompleteConfirm = false
                model.setStatus("COMPLETED")
            },
            { showCompleteConfirm = false },
            icon = Icons.Default.CheckCircle,
            iconTint = AppColors.statusSuccess,
            iconBackground = AppColors.tintSuccess,
            dismissText = "暂不"
        )
    }

    val detail = state.detail
    // The editor needs a loaded detail. If detail turns null, the dialog disappears even though
    // editorVisible stays true. Dismissal is ignored while a save is running.
    if (detail != null && editorVisible) {
        CloudItemEditorDialog(
            item = detail.item,
            busy = state.saving,
            message = state.message,
            onDismiss = { if (!state.saving) editorVisible = false },
            onSave = model::save
        )
    }

    // onDismissRequest is empty, so back presses and outside taps do nothing; only the two buttons
    // act on the conflict.
    if (state.conflict != null) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { TextButton(onClick = { model.reloadLatest() }) { Text("重新加载") } },
            dismissButton = { TextButton(onClick = { model.dismissConflict() }) { Text("稍后") } },
            title = { Text("资料已更新") },
            text = { Text("这份资料已在其他设备上修改，请重新加载后再编辑。") }
        )
    }
}

/** 编辑学习资料的标题、孩子昵称、分类与状态。 */
@Composable
private fun CloudItemEditorDialog(
    item: CloudItem,
    busy: Boolean,
    message: String?,
    onDismiss: () -> Unit,
    onSave: (CloudItemDraft) -> Unit
) {
    // The fields are keyed on id and revision. A new revision, such as after reloadLatest, resets
    // them to the item's values and drops unsaved edits.
    var name by remember(item.id, item.revision) { mutableStateOf(item.title) }
    var nickname by remember(item.id, item.revision) { mutableStateOf(item.childNickname.orEmpty()) }
    var category by remember(item.id, item.revision) { mutableStateOf(item.subject.orEmpty()) }
    // 已提交打印的资料在编辑时按待处理展示
    var statusCode by remember(item.id, item.revision) {
        // Any status missing from statusLabels other than PRINT_SUBMITTED is kept raw. No option
        // then shows as selected, but that code is still saved unless the user picks another.
        mutableStateOf(if (item.status == "PRINT_SUBMITTED") "PENDING_PRINT" else item.status)
    }
    // The title is trimmed before the check, so "  " counts as empty and disables save.
    val canSave = name.trim().isNotEmpty() && !busy

    // With the platform default width turned off, the surface's fillMaxWidth and 20dp side padding
    // set the dialog's width.
    Dialog(
        onDismissRequest = { if (!busy) onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            shape = RoundedCornerShape(24.dp),
            color = AppColors.panel
        ) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                LearningEditorField("标题", name, { name = it }, "输入资料标题", !busy, required = true)
                LearningEditorField("孩子", nickname, { nickname = it }, "孩子昵称", !busy)
                LearningEditorField("分类", category, { category = it }, "例如 数学", !busy)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each option has weight 1f, so the three options share the row's width
                    // equally.
                    statusLabels.forEach { (code, label) ->
                        LearningStatusOption(label, statusCode == code, !busy, Modifier.weight(1f)) { statusCode = code }
                    }
                }
                // The same message that the screen holds back from the snackbar while the editor
                // is open is shown here.
                if (!message.isNullOrBlank()) {
                    Text(message, color = AppColors.statusFailed, style = MaterialTheme.typography.bodySmall)
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss, enabled = !busy) { Text("取消") }
                    // All three text fields are trimmed. An empty nickname or category is sent as
                    // an empty string, not null.
                    TextButton(
                        onClick = { onSave(CloudItemDraft(name.trim(), nickname.trim(), category.trim(), statusCode)) },
                        enabled = canSave
                    ) { Text("保存") }
                }
            }
        }
    }
}

@Composable
private fun LearningMetaAction(
    icon: ImageVector,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // clip comes before clickable so the ripple stays inside the circle. When the action is
    // disabled, the icon and text turn to the tertiary ink.
    Surface(
        modifier = Modifier.clip(CircleShape).clickable(enabled = enabled, onClick = onClick),
        shape = CircleShape,
        color = AppColors.panelRaised,
        border = BorderStroke(1.dp, AppColors.borderSoft)
    ) {
        val tint = if (enabled) AppColors.inkPrimary else AppColors.inkTertiary
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Icon(icon, text, modifier = Modifier.size(21.dp), tint = tint)
            Text(text, color = tint, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Medium)
        }
    }
}

@Composable
internal fun LearningStatusPill(item: CloudItem) {
    // Any status other than COMPLETED and ARCHIVED, including PENDING_PRINT and PRINT_SUBMITTED,
    // is shown as pending.
    val (text, textColor, backgroundColor) = when (item.status) {
        "COMPLETED" -> Triple("已完成", AppColors.statusSuccess, AppColors.tintSuccess)
        "ARCHIVED" -> Triple("已归档", AppColors.inkTertiary, AppColors.panelRaised)
        else -> Triple("待处理", AppColors.statusWarning, AppColors.tintWarning)
    }
    Text(
        text,
        modifier = Modifier.clip(CircleShape).background(backgroundColor).padding(horizontal = 9.dp, vertical = 3.dp),
        color = textColor,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.SemiBold
    )
}

/** 顶部栏「更多」菜单。 */
@Composable
private fun DetailMoreMenu(
    item: CloudItem?,
    editEnabled: Boolean,
    exportEnabled: Boolean,
    onEdit: () -> Unit,
    onExportPdf: () -> Unit,
    onStatusChange: () -> Unit,
    onDelete: () -> Unit
) {
    val hasItem = item != null
    // Only COMPLETED counts as processed, so an ARCHIVED item shows the mark-completed label.
    // Either label calls the same onStatusChange, which the screen sends to toggleCompleted.
    val isProcessed = item?.status == "COMPLETED"
    DetailMenuPopup(null) {
        // Edit, status change and delete need an item and no save in progress. Export needs only a
        // loaded detail.
        DropdownMenuItem(text = { Text("编辑") }, onClick = onEdit, enabled = hasItem && editEnabled)
        DropdownMenuItem(text = { Text("导出 PDF") }, onClick = onExportPdf, enabled = exportEnabled)
        DropdownMenuItem(
            text = { Text(if (isProcessed) "标为待处理" else "标记已完成") },
            onClick = onStatusChange, enabled = hasItem && editEnabled
        )
        DropdownMenuItem(text = { Text("删除", color = AppColors.statusFailed) }, onClick = onDelete, enabled = hasItem && editEnabled)
    }
}

@Composable
internal fun LearningDetailMetaCard(
    item: CloudItem,
    pageCount: Int,
    busy: Boolean,
    onEdit: () -> Unit,
    onToggleComplete: () -> Unit
) {
    // listOfNotNull drops a null or blank subject and nickname; the file count and time are always
    // present. receivedAt is read as epoch milliseconds and formatted in the device's time zone.
    // Example: subject "Math", blank nickname and pageCount 3 give "分类：Math · 3 个文件 · " followed
    // by the formatted time.
    val summary = listOfNotNull(
        item.subject?.takeIf { !it.isBlank() }?.let { "分类：$it" },
        item.childNickname?.takeIf { !it.isBlank() },
        "$pageCount 个文件",
        SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(Date(item.receivedAt))
    ).joinToString(" · ")
    // Uses the same COMPLETED-only test as the more menu, so the card button and the menu item
    // show matching labels.
    val isProcessed = item.status == "COMPLETED"
    Column(modifier = Modifier.fillMaxWidth().background(AppColors.panel)) {
        // A 0.5dp hairline that separates the card from the content above it.
        Box(modifier = Modifier.fillMaxWidth().height(0.5.dp).background(AppColors.borderSoft))
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                // The title takes the remaining width so the status pill always stays visible;
                // long titles are cut to two lines.
                Text(item.title, modifier = Modifier.weight(1f), color = AppColors.inkPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                LearningStatusPill(item)
            }
            Text(summary, color = AppColors.inkSecondary, style = MaterialTheme.typography.bodySmall)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                LearningMetaAction(Icons.Default.Edit, "编辑", !busy, onEdit)
                LearningMetaAction(
                    if (isProcessed) Icons.Default.Refresh else Icons.Default.CheckCircle,
                    if (isProcessed) "标为待处理" else "标记已完成",
                    !busy,
                    onToggleComplete
                )
            }
        }
    }
}

@Composable
internal fun LearningEditorField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    enabled: Boolean,
    required: Boolean = false
) {
    Column(verticalArrangement = Arrangement.spacedBy(7.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            Text(label, color = AppColors.inkPrimary, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
            // Required fields are tagged in the warning colour. The tag is only a label: the save
            // check lives in the editor dialog.
            Text(
                if (required) "必填" else "可选",
                color = if (required) AppColors.statusWarning else AppColors.inkTertiary,
                style = MaterialTheme.typography.labelSmall
            )
        }
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            enabled = enabled,
            shape = RoundedCornerShape(16.dp),
            placeholder = { Text(placeholder) },
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = AppColors.panelRaised,
                unfocusedContainerColor = AppColors.panelRaised,
                disabledContainerColor = AppColors.panelRaised,
                focusedBorderColor = AppColors.accent,
                unfocusedBorderColor = AppColors.borderSoft
            )
        )
    }
}

@Composable
internal fun LearningFilePill(file: CloudFile, selected: Boolean, busy: Boolean, onClick: () -> Unit) {
    // The pill ignores taps while busy. A selected pill gets the accent tint and a 40%-alpha
    // accent border.
    Surface(
        modifier = Modifier.clip(RoundedCornerShape(14.dp)).clickable(enabled = !busy, onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = if (selected) AppColors.tintAccent else AppColors.panel,
        border = BorderStroke(1.dp, if (selected) AppColors.accent.copy(alpha = 0.4f) else AppColors.borderSoft)
    ) {
        Text(file.displayName, modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp), color = AppColors.inkPrimary, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

@Composable
internal fun LearningBottomAction(icon: ImageVector, text: String, enabled: Boolean, onClick: () -> Unit) {
    val tint = if (enabled) AppColors.inkPrimary else AppColors.inkTertiary
    Column(
        modifier = Modifier.clip(RoundedCornerShape(14.dp)).clickable(enabled = enabled, onClick = onClick).padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        Icon(icon, text, modifier = Modifier.size(21.dp), tint = tint)
        Text(text, color = tint, style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
internal fun LearningPagePlaceholder(isLoading: Boolean, progress: Float?, hasError: Boolean, isCancelled: Boolean, onRetry: () -> Unit, onCancel: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Branch order sets priority: an error beats a cancelled download, which beats loading.
        // Both the error and the cancelled branch call onRetry. The last branch, reached when not
        // loading, draws a smaller spinner with no button.
        when {
            hasError -> {
                Text("这一页打开失败", color = AppColors.inkSecondary)
                TextButton(onClick = onRetry) { Text("重试") }
            }
            isCancelled -> {
                Text("已暂停下载", color = AppColors.inkSecondary)
                TextButton(onClick = onRetry) { Text("继续") }
            }
            isLoading -> {
                if (progress == null) {
                    CircularProgressIndicator(modifier = Modifier.size(28.dp))
                } else {
                    // A non-null progress draws a determinate ring and is expected in 0..1. The
                    // label truncates it: 0.375 shows 37%.
                    CircularProgressIndicator(progress = progress, modifier = Modifier.size(28.dp))
                }
                Spacer(Modifier.height(10.dp))
                Text(if (progress == null) "正在准备…" else "正在下载 ${(progress * 100).toInt()}%", color = AppColors.inkSecondary)
                TextButton(onClick = onCancel) { Text("暂停") }
            }
            else -> {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                Spacer(Modifier.height(8.dp))
                Text("正在准备…", color = AppColors.inkSecondary)
            }
        }
    }
}

@Composable
internal fun LearningStatusOption(
    label: String,
    selected: Boolean,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // The caller's modifier comes first, so a weight set in a Row decides the width before clip
    // and clickable are applied.
    Surface(
        modifier = modifier.clip(CircleShape).clickable(enabled = enabled, onClick = onClick),
        shape = CircleShape,
        color = if (selected) AppColors.tintAccent else AppColors.panelRaised,
        border = BorderStroke(1.dp, if (selected) AppColors.accent.copy(alpha = 0.4f) else AppColors.borderSoft)
    ) {
        Text(
            label,
            modifier = Modifier.padding(vertical = 11.dp),
            color = AppColors.inkPrimary,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
