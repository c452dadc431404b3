/*
 * Draws one of several buttons or screen bodies, for the quick transfer, account, page list,
 * permission and QR screens, chosen by the fixed kind value. Each secondary constructor takes the
 * typed values one screen captures and places them in the four untyped slots, so what a slot holds
 * depends on kind, and invoke casts it back to that type. Kinds 0 and 4 have no secondary
 * constructor and must be built through the primary one. Only the fallback scan branch reads the
 * invoke arguments.
 */
package app.quicktransfer.ui

import account.ui.AccountFieldAction
import account.ui.AccountUiState
import account.ui.ContentLambdas
import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.dalvovio.feature.auth.ui.AccountViewModel
import com.dalvovio.feature.insight.PermissionAppListViewModel
import com.dalvovio.feature.insight.PermissionDashboardViewModel
import com.dalvovio.feature.qrcode.QrCodeViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import permission.model.PermissionAppListUiState
import permission.model.PermissionDashboardUiState
import app.homework.ui.ButtonHelpers
import app.insight.ui.DashboardContent
import app.insight.ui.ErrorState
import app.insight.ui.LoadingState
import app.insight.ui.PermissionScreenContentLambda
import app.qrcode.ui.setScannerActive
import app.theme.AppColors

// Shared body for several screen lambdas; `kind` selects which one runs.
class ScreenContentLambda3(
    private val captured1: Any?,
    private val captured0: Any?,
    private val captured2: Any?,
    private val captured3: Any?,
    private val kind: Int,
) {
    /**
     * The first two arguments swap places here: state1 becomes captured1 and state becomes
     * captured0. The other secondary constructors also reorder their arguments to match the casts
     * in their branch.
     */
    constructor(state: MutableState<*>, state1: LazyListState, state2: MutableState<*>, state3: MutableState<*>) :
        this(state1, state, state2, state3, 3)

    constructor(state: MutableState<*>, state1: State<*>, model: AccountViewModel, state2: MutableState<*>) :
        this(state1, state, state2, model, 2)

    constructor(model: PermissionDashboardViewModel, function: Function1<*, *>, function1: Function1<*, *>, state: State<*>) :
        this(model, function, function1, state, 5)

    constructor(model: QrCodeViewModel, function: Function1<*, *>, state: MutableState<*>, state1: MutableState<*>) :
        this(model, state, state1, function, 6)

    constructor(model: QuickTransferViewModel, context: Context, state: MutableState<*>, state1: MutableState<*>) :
        this(model, state, state1, context, 1)

    @Composable
    operator fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            // The selection is copied into value1 before it is cleared, so the send coroutine
            // still gets the chosen files while the shown selection empties at once.
            0 -> TextButton(
                onClick = {
                    val selected = captured0 as MutableState<Set<String>>
                    val value1 = selected.value
                    (captured2 as MutableState<Boolean>).value = false
                    (captured3 as MutableState<Boolean>).value = false
                    selected.value = emptySet()
                    val viewModel = captured1 as QuickTransferViewModel
                    viewModel.viewModelScope.launch(block = SendCollectionCoroutine(viewModel, value1))
                },
                content = NavAction.buttonContent,
            )

            // Sets captured0 and clears any message before the permission check, so both happen
            // whether the install starts or the settings dialog opens.
            1 -> Button(
                onClick = {
                    // APK install button
                    (captured0 as MutableState<Boolean>).value = true
                    val viewModel = captured1 as QuickTransferViewModel
                    viewModel.clearMessage()
                    val ctx = captured3 as Context
                    if (ctx.packageManager.canRequestPackageInstalls()) {
                        viewModel.installReceivedApk(ctx)
                    } else {
                        (captured2 as MutableState<Boolean>).value = true  // showInstallSettingsDialog = true
                    }
                },
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent),
                content = CategoryListContent.buttonContent,
            )

            2 -> {
                val ui = captured1 as State<AccountUiState>
                // Enabled only when the text in captured0 equals the exact confirmation phrase and
                // no deletion is running. The click builds an AccountFieldAction from the view
                // model, the dialog flag and the text.
                TextButton(
                    onClick = { AccountFieldAction(captured3 as AccountViewModel, captured2 as MutableState<Boolean>, captured0 as MutableState<String>) },
                    enabled = (captured0 as MutableState<String>).value == "注销学习帮账号" && !ui.value.isDeletingAccount,
                    content = { ContentLambdas.content() },
                )
            }

            // The click stores the 1-based number of the first visible item as text in captured0
            // and sets captured2. The label clamps the 0-based index to the total, so index 7 with
            // total 5 shows 4. A null total counts as 0, which makes the range 0 to 0 rather than
            // inverted.
            3 -> TextButton(
                onClick = { (captured0 as MutableState<String>).value = ((captured1 as LazyListState).firstVisibleItemIndex + 1).toString(); (captured2 as MutableState<Boolean>).value = true },
                content = { val total = (captured3 as MutableState<Int?>).value ?: 0; ButtonHelpers.PageIndicator((captured1 as LazyListState).firstVisibleItemIndex.coerceIn(0, (total - 1).coerceAtLeast(0)), total) },
            )

            4 -> {
                // Order matters here. Loading with no apps outranks an error, and an error
                // outranks apps that are already loaded. The app list screen draws the same body.
                PermissionScreenContentLambda(captured1 as State<PermissionAppListUiState>, captured0 as PermissionAppListViewModel, captured2 as String, captured3 as Context)
            }

            5 -> {
                val ui = (captured3 as State<PermissionDashboardUiState>).value
                val viewModel = captured1 as PermissionDashboardViewModel
                when {
                    // The loading view shows only while no categories exist yet. If categories are
                    // present during a reload, control falls through to the error or content
                    // branch.
                    ui.isLoading && ui.categories.isEmpty() -> LoadingState()
                    // The error view gets loadPermissionData as its retry action.
                    ui.error != null -> ErrorState(ui.error ?: "加载失败", viewModel::loadPermissionData)
                    else -> DashboardContent(
                        categories = ui.categories,
                        appCount = ui.totalAppsScanned,
                        categoryCount = ui.categories.size,
                        onCategoryClick = captured0 as (Any?) -> Unit,
                        onAppClick = captured2 as (Any?) -> Unit,
                    )
                }
            }

            else -> {
                val code = p1 as String
                // Codes with this prefix are quick-transfer codes, the rest go to the scan result handler.
                val captured = code.startsWith("A2|", false)
                // Both branches first turn the scanner off. A prefixed code also switches the
                // torch off and goes to the captured3 callback. Any other code also clears
                // captured2 and is passed to onScanResult along with p2.
                if (captured) {
                    setScannerActive(captured0 as MutableState<Boolean>, false)
                    (captured1 as QrCodeViewModel).setTorchEnabled(false)
                    (captured3 as (String) -> Unit)(code)
                } else {
                    setScannerActive(captured0 as MutableState<Boolean>, false)
                    (captured2 as MutableState<Boolean>).value = false
                    (captured1 as QrCodeViewModel).onScanResult(code, "扫码", p2 as Long)
                }
            }
        }
        return Unit
    }
}
