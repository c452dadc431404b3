/*
 * Composes one of eight screen fragments, chosen by screenId, from three untyped slots that each
 * case casts to its own types. The secondary constructors fill the slots in a fixed order: the
 * state-first one serves the cases whose flag lives in a MutableState<Boolean>, and the signature
 * one always selects case 3. Callers must pass slots whose classes match the chosen case, because
 * a slot of the wrong class throws ClassCastException when that case composes. The cases share no
 * state beyond the captured objects, and click handlers write those objects directly.
 */
package app.quicktransfer.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.currentComposer
import app.theme.AppColors
import app.valvono.screen.DocumentScanButtons
import app.valvono.screen.DocumentScanResultUiState
import app.valvono.screen.WatermarkResultBottomBar
import app.navigation.PopBackStackAction
import app.navigation.NavigationCallbacks
import app.transfer.ConnectionState
import com.dalvovio.feature.signature.ui.SignatureViewModel
import signature.ui.SignatureUiState
import signature.ui.SignatureLoadAction
import signature.ui.SignatureTopBar
import signature.ui.SignatureContent
import signature.ui.SignatureErrorState
import signature.ui.EmptySignatureState
import signature.ui.LoadingState
import app.inspector.model.SignatureInfo
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel

/** 按 screenId 分派的组合内容：传输、签名与文档扫描界面的按钮和栏 */
class ScreenContentLambda5(
    private val screenId: Int,
    private val primary: Any?,
    private val secondary: Any?,
    private val tertiary: Any?
) : @Composable () -> Unit {

    /**
     * The parameters are reordered: state becomes primary, first becomes secondary and second
     * becomes tertiary. Cases 0, 1, 5 and 6 then read primary as MutableState<Boolean>.
     */
    constructor(first: Any?, second: Any?, state: MutableState<*>, screenId: Int) : this(screenId, state, first, second)

    /**
     * Fixes screenId to 3 and places onBack, uiState and viewModel in the slots that case 3 reads;
     * case 4 expects the state first, so it has to use the primary constructor.
     */
    constructor(onBack: () -> Unit, uiState: State<SignatureUiState>, viewModel: SignatureViewModel) : this(3, onBack, uiState, viewModel)

    /**
     * The opt-in is needed because case 2 uses TopAppBar, which Material3 marks experimental.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        // Any screenId other than 0 to 6, including a negative one, falls through to the last
        // branch.
        when (screenId) {
            0 -> {
                val vm = primary as MutableState<Boolean>
                // Keying remember on all three captured objects keeps one click action across
                // recompositions. It is rebuilt only when one of them changes. While selection is
                // active the press only leaves it and clears the selection; otherwise it goes back.
                IconButton(
                    onClick = remember(vm, secondary as MutableState<*>, tertiary as PopBackStackAction) { { if (vm.value) { vm.value = false; (secondary as MutableState<Set<Any?>>).value = emptySet() } else (tertiary as PopBackStackAction).invoke() } }
                ) {
                    BackArrowIcon()
                }
            }
            1 -> {
                val vmStart = primary as MutableState<Boolean>
                val launcher = secondary as ManagedActivityResultLauncher<Intent, *>
                val ctx = tertiary as Context
                // Unlike case 0, this action is not remembered, so every recomposition creates a
                // new one. It clears the flag, then opens this app's install-unknown-apps page.
                Button(
                    onClick = { vmStart.value = false; launcher.launch(Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:${ctx.packageName}"))) },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.receiveButtonColor)
                ) {
                    CategoryListContent.receiveButtonContent(this)
                }
            }
            // Case 2 reads the connection state from primary, the UI state from secondary and the
            // back action from tertiary, and hands the title to ScreenLambda3 with id 2.
            2 -> {
                val uiState = secondary as State<*>
                TopAppBar(
                    title = { ScreenLambda3(2, primary as ConnectionState, uiState).invoke(currentComposer, 0) },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.sendTopBarColor),
                    navigationIcon = { IconButton(onClick = tertiary as () -> Unit, content = BackArrowIcon) }
                )
            }
            3 -> {
                val uiState = secondary as State<SignatureUiState>
                val actionCallback = SignatureLoadAction(tertiary as SignatureViewModel, uiState, 0)
                // Reading uiState.value during composition subscribes to the state, so the bar
                // recomposes when the package name changes.
                val packageName = uiState.value.packageName
                SignatureTopBar(
                    onBack = primary as () -> Unit,
                    packageName = packageName,
                    onRefresh = actionCallback
                )
            }
            4 -> {
                // Case 4 takes the state from primary, the view model from secondary and a Context
                // from tertiary, which the content's action callback needs.
                val uiState = primary as State<SignatureUiState>
                // The branches are checked in order, so loading wins over an error and an error
                // wins over missing signature info; the content shows only when none of these
                // apply.
                when {
                    uiState.value.isLoading -> LoadingState()
                    uiState.value.error != null -> SignatureErrorState(
                        message = uiState.value.error ?: "加载签名信息失败",
                        onRetry = SignatureLoadAction(secondary as SignatureViewModel, uiState, 1)
                    )
                    uiState.value.signatureInfo == null -> EmptySignatureState()
                    else -> SignatureContent(
                        packageName = uiState.value.packageName,
                        info = uiState.value.signatureInfo ?: SignatureInfo("", "", ""),
                        isValid = uiState.value.isSignatureValid,
                        actionCallback = ScreenLambda3(7, tertiary as Context, secondary as SignatureViewModel)::invoke
                    )
                }
            }
            // A click clears the flag first, then asks the archive view model to delete, passing
            // along the navigation callbacks from tertiary.
            5 -> {
                val vm = primary as MutableState<Boolean>
                TextButton(
                    onClick = { vm.value = false; (secondary as DocumentScanArchiveDetailViewModel).delete(tertiary as NavigationCallbacks) }
                ) {
                    DocumentScanButtons.archiveDetailButtonContent(this)
                }
            }
            // A click runs three steps in order: it clears the frame flag, discards the scan
            // result in the view model, then invokes the navigation callbacks.
            6 -> {
                val showFrame = primary as MutableState<Boolean>
                val vm = secondary as DocumentScanResultViewModel
                TextButton(
                    onClick = { showFrame.value = false; vm.discardResult(); (tertiary as NavigationCallbacks).invoke() }
                ) {
                    DocumentScanButtons.resultButtonContent(this)
                }
            }
            else -> {
                // Unlike case 6, the view model comes from primary and the state from secondary.
                val uiState = secondary as State<DocumentScanResultUiState>
                val model = primary as DocumentScanResultViewModel
                val launcher = tertiary as ManagedActivityResultLauncher<String, *>
                // The bar gets the saving flag, then whether a session exists and loading has
                // finished. The first action always opens the launcher with a timestamped name
                // such as PrivacyWatermark_<millis>.jpg. The second saves to the album on API 29
                // (Android Q) and above, and on older versions it falls back to the same launcher.
                WatermarkResultBottomBar(
                    uiState.value.isSaving,
                    uiState.value.session != null && !uiState.value.isLoading,
                    { launcher.launch("PrivacyWatermark_${System.currentTimeMillis()}.jpg") },
                    { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) model.saveToAlbum() else launcher.launch("PrivacyWatermark_${System.currentTimeMillis()}.jpg") }
                )
            }
        }
    }
}
