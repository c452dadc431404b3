/*
 * Packs two unrelated composable callbacks into one class whose loosely typed fields change
 * meaning with kind. For kind 0 they are a flag, a coroutine scope, the archive list state and a
 * Context, driving an action button. Otherwise they are the flag, a view model, the detail UI
 * state and a save launcher, fed into DocumentScanArchiveDetailContent. Every field and the invoke
 * argument must match the kind, since each is cast with as and throws on a mismatch.
 */
package applist.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.valvono.screen.ArchiveDetailUiState
import app.valvono.screen.DocumentScanArchiveDetailContent
import account.ui.StateResetAction
import app.quicktransfer.ui.ViewModelActionCallback
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScreenActionsLambda(
    private val kind: Int,
    private val enabledState: MutableState<Boolean>,
    private val target: Any,
    private val uiState: State<*>,
    private val extra: Any,
) {

    // kind 0: top bar action of the APK archive screen; otherwise the archive detail content
    @Composable
    operator fun invoke(p1: Any?) {
        // Any kind other than 0, not only 1, takes the detail branch.
        when (kind) {
            0 -> {
                (p1 as RowScope)

                // This is an unchecked generic cast: in kind 0 uiState holds the archive list that
                // the load fills, or the failure appears later where the value is read.
                val archives = uiState as MutableState<List<ApkArchiveApp>>
                val context = extra as Context
                val openDialog: () -> Any? = {
                    (target as CoroutineScope).launch {
                        // The load is launched in the given scope rather than run during
                        // composition.
                        loadApkArchives(context, enabledState, archives)
                    }
                }

                // The button is disabled while enabledState is true, so a true value blocks
                // further clicks.
                IconButton(
                    onClick = { openDialog() },
                    enabled = !enabledState.value,
                    content = ApkArchiveSingletons.actionIcon,
                )
            }

            else -> {
                val modifier = p1 as Modifier
                // Reading uiState.value here makes this branch recompose whenever the detail state
                // changes.
                val state = uiState.value as ArchiveDetailUiState
                val vm = target as DocumentScanArchiveDetailViewModel
                val saveLauncher = extra as ManagedActivityResultLauncher<String, Uri>

                // From API 29 (Q) on, saving goes through the view model. Below that, the launcher
                // gets a name built from epoch milliseconds, e.g.
                // PrivacyWatermark_1700000000000.jpg. The StateResetAction is remembered per flag
                // state object.
                DocumentScanArchiveDetailContent(
                    state,
                    modifier,
                    ViewModelActionCallback(19, vm),
                    { if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) vm.saveToAlbum() else saveLauncher.launch("PrivacyWatermark_${System.currentTimeMillis()}.jpg") },
                    remember(enabledState) { StateResetAction(enabledState as MutableState<Any?>, 9) },
                )
            }
        }
    }
}
