/*
 * Implements many small screen callbacks in one Function2 class, where kind picks the body and
 * first and second carry the captured values, whose meaning depends on that kind. Most kinds treat
 * p1 as the Composer and p2 as the changed flags, and render through composeTraced, which either
 * skips the content or runs it between trace markers. Kinds 7 and 8 are plain callbacks instead: 7
 * copies a labelled text and 8 compares its arguments with the captured pair.
 */
package app.quicktransfer.ui

import account.ui.AccountSingletons
import account.ui.AccountUiState
import android.content.ClipData
import androidx.activity.compose.ManagedActivityResultLauncher
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.lifecycle.viewModelScope
import app.qrcode.AnalyticsHolder
import app.homework.ui.DialogConfirmAction
import app.valvono.screen.LaunchPickerAction
import app.events.EmptyEvent
import app.navigation.PopBackStackAction
import app.search.ClearQueryAction
import app.theme.AppColors
import app.transfer.ConnectionState
import applist.ui.AppDetailUiState
import applist.ui.AppListSingletons
import applist.ui.ShareAppsSingletons
import applist.ui.TopBarText
import com.dalvovio.feature.signature.ui.SignatureViewModel
import app.homework.printer.PrintDialogActions
import app.homework.ui.LearningImportSingletons
import app.imagegrid.ui.ImageGridButtonLabels
import app.insight.ui.PermissionAppListTopBar
import permission.model.PermissionAppListUiState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import signature.ui.HideCopyToastEffect
import kotlin.jvm.internal.Lambda

// Lambdas of several screens sharing one class; kind selects the body.
class ScreenLambda3(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Puts the state in first and the value in second, so callers pass them in the opposite order
     * from the fields.
     */
    constructor(value: Any?, state: MutableState<*>, kind: Int) : this(kind, state, value)

    /**
     * Kind 13 has no branch of its own and lands in the else branch, which reads first as the
     * callback and second as the permission list state.
     */
    constructor(action: Function0<*>, state: State<*>) : this(13, action, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> composeTraced(p1, p2, -1980893178,
                "com.dalvovio.feature.quicktransfer.ui.TransferHistoryScreen.<anonymous>.<anonymous> (TransferHistoryScreen.kt:111)") {
                // In selection mode the title shows the size of the selected set, so three chosen
                // items give a count of 3; otherwise it shows a fixed title.
                Text(
                    text = if ((first as MutableState<Boolean>).value) "已选 " + (second as MutableState<Set<*>>).value.size + " 项" else "传输记录",
                    color = AppColors.topBarContent,
                )
            }
            1 -> composeTraced(p1, p2, -1810748998,
                "com.dalvovio.feature.quicktransfer.ui.TransferReceiveScreen.<anonymous> (TransferReceiveScreen.kt:221)") {
                TextButton(onClick = StateSetterLambda(first as MutableState<Boolean?>, 8), content = TransferReceiveSingletons.confirmContent)
            }
            2 -> composeTraced(p1, p2, -751188637,
                "com.dalvovio.feature.quicktransfer.ui.TransferSendScreen.<anonymous>.<anonymous> (TransferSendScreen.kt:262)") {
                val connection = first as ConnectionState
                // Order matters: transferring wins over any UI state, and in app-share mode a
                // non-null result is checked before the plain app-share title. Example: not
                // transferring, not app-share, a target selected and CONNECTED gives the connected
                // title; with no target the screen asks for a receiver whatever the connection is.
                val title = if (connection === ConnectionState.TRANSFERRING) {
                    "正在发送"
                } else {
                    val state = second as State<QuickTransferUiState>
                    if (state.value.isAppShareMode && state.value.result != null) {
                        "发送完成"
                    } else if (state.value.isAppShareMode) {
                        "发送应用"
                    } else if (state.value.selectedTarget == null) {
                        "选择接收设备"
                    } else if (connection === ConnectionState.CONNECTED) {
                        "已连接 · 选择发送内容"
                    } else {
                        "选择发送内容"
                    }
                }
                Text(text = title, color = AppColors.topBarContent)
            }
            3 -> composeTraced(p1, p2, -1110374339,
                "com.dalvovio.feature.applist.ui.AppDetailScreen.<anonymous> (AppDetailScreen.kt:109)") {
                // Falls back to a fixed title while the state holds no app.
                val text: String = (second as State<AppDetailUiState>).value.app?.name ?: "应用详情"
                TopBarText(text, first as PopBackStackAction)
            }
            4 -> composeTraced(p1, p2, -1351724670,
                "com.dalvovio.feature.applist.ui.SearchBar.<anonymous> (AppListScreen.kt:424)") {
                // The blank check hides the clear button for a whitespace-only query such as "  ",
                // unlike kind 5.
                if (!(first as String).isBlank()) {
                    // Keyed on second, so the same action is kept across recompositions until that
                    // value changes.
                    val onClear = remember(second) { ClearQueryAction(second, 6) }
                    IconButton(onClick = onClear, content = AppListSingletons.clearIcon)
                }
            }
            5 -> composeTraced(p1, p2, 51394662,
                "com.dalvovio.feature.applist.ui.ShareAppSearchBar.<anonymous> (ShareInstalledAppsScreen.kt:197)") {
                // The length check shows the clear button even for "  ", because any character
                // counts.
                if ((first as String).length > 0) {
                    val onClear = remember(second) { ClearQueryAction(second, 7) }
                    IconButton(onClick = onClear, content = ShareAppsSingletons.clearIcon)
                }
            }
            6 -> composeTraced(p1, p2, 1363883485,
                "com.dalvovio.feature.auth.ui.AccountScreen.<anonymous> (AccountScreen.kt:243)") {
                // The button is disabled while account deletion is in progress.
                val enabled = !(second as State<AccountUiState>).value.isDeletingAccount
                val onClick = remember(first) { StateSetterLambda(first as MutableState<Boolean?>, 25) }
                TextButton(onClick = onClick, enabled = enabled, content = { AccountSingletons.actionContent() })
            }
            // A plain callback rather than a composable: p1 is the copied text and p2 its label.
            7 -> {
                val text: String = p1 as String
                val label: String = p2 as String
                // The label prefix selects at most one analytics event; any other label copies the
                // text without one.
                if (label.startsWith("MD5")) {
                    AnalyticsHolder.callback?.invoke("signature_copy_md5_click", EmptyEvent)
                } else if (label.startsWith("SHA-1")) {
                    AnalyticsHolder.callback?.invoke("signature_copy_sha1_click", EmptyEvent)
                } else if (label.startsWith("备案公钥")) {
                    AnalyticsHolder.callback?.invoke("signature_copy_filing_key_click", EmptyEvent)
                }
                val context = first as Context
                // The safe cast and call skip the copy when no clipboard manager is returned, yet
                // the state below is still updated.
                val manager = context.getSystemService("clipboard") as? ClipboardManager
                manager?.setPrimaryClip(ClipData.newPlainText(label, text))
                val vm: SignatureViewModel = second as SignatureViewModel
                // Records what was copied and raises the toast flag before the follow-up coroutine
                // is started on the view model scope.
                vm.uiState.update { it.copy(copiedText = text, copyLabel = label, showCopyToast = true) }
                vm.viewModelScope.launch(block = HideCopyToastEffect(vm, null))
                Unit
            }
            // Returns true only when both arguments equal the captured pair under equals.
            8 -> p1 == first && p2 == second
            9 -> composeTraced(p1, p2, -1459078784,
                "com.dalvovio.feature.homework.print.PrintHistoryDialog.<anonymous> (LearningPrintSheet.kt:540)") {
                // The clear button appears only when the list has entries.
                if (!(first as List<*>).isEmpty()) {
                    TextButton(onClick = second as () -> Unit, content = PrintDialogActions.clearHistoryLabel)
                }
            }
            10 -> composeTraced(p1, p2, 2090678195,
                "com.dalvovio.feature.homework.print.RenamePrinterDialog.<anonymous> (LearningPrintSheet.kt:604)") {
                // Confirm is enabled only for non-blank text, and the remembered action is rebuilt
                // when either captured value changes.
                val enabled = !(first as MutableState<String>).value.isBlank()
                val onClick = remember(second, first) { DialogConfirmAction(14, second, first) }
                TextButton(onClick = onClick, enabled = enabled, content = PrintDialogActions.renameConfirmLabel)
            }
            11 -> composeTraced(p1, p2, 494471430,
                "com.dalvovio.feature.homework.ui.LearningImportScreen.<anonymous> (LearningImportScreen.kt:292)") {
                val onClick = remember(first, second) { DialogConfirmAction(26, second, first) }
                TextButton(onClick = onClick, content = LearningImportSingletons.confirmContent)
            }
            12 -> composeTraced(p1, p2, 143545273,
                "com.dalvovio.feature.imagegrid.ui.ImageGridScreen.<anonymous> (ImageGridScreen.kt:283)") {
                TextButton(onClick = LaunchPickerAction(second as ManagedActivityResultLauncher<Any?, *>, 3), content = ImageGridButtonLabels.pickImageLabel)
            }
            else -> composeTraced(p1, p2, -1152748045,
                "com.dalvovio.feature.insight.ui.PermissionAppListScreen.<anonymous> (PermissionAppListScreen.kt:101)") {
                val state = second as State<PermissionAppListUiState>
                PermissionAppListTopBar(state.value.categoryLabel, state.value.apps.size, first as () -> Unit)
            }
        }
    }
}

// Skips when nothing changed, otherwise traces and renders the content with the given composer.
@Suppress("UNCHECKED_CAST")
internal fun composeTraced(p1: Any?, p2: Any?, key: Int, info: String, content: @Composable () -> Unit): Any? {
    // p1 must be the Composer and p2 a Number, or these casts throw.
    val composer = p1 as Composer
    val changed = (p2 as Number).toInt()
    // Skips only when the changed flags masked with 0xb equal 2 and the composer reports skipping:
    // changed 2 gives 2 and can skip, while changed 0 gives 0 and always renders.
    if ((changed and 0xb) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (isTraceInProgress()) {
            traceEventStart(key, changed, -1, info)
        }
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
        // Tracing is checked again, so the end marker is written only while tracing is active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // Every path returns Unit, so callers get the same result whether the content was skipped or
    // rendered.
    return Unit
}
