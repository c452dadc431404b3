package account.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.navigation.NavigationCallbacks
import app.theme.AppColors
import com.dalvovio.feature.auth.data.AuthSession
import com.dalvovio.feature.auth.ui.AccountViewModel
import kotlinx.coroutines.CoroutineScope

/** The text the user types to confirm deleting the account; the server receives the same text. */
internal const val DELETE_ACCOUNT_CONFIRM_TEXT = "注销学习帮账号"

/** Confirms logging out: closes the dialog, remembers the request and starts the logout. */
@Suppress("UNCHECKED_CAST")
class AccountConfirmAction(
    private val viewModel: AccountViewModel,
    private val dialog: MutableState<Any?>,
    private val logoutRequested: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        logoutRequested.value = true
        when (kind) {
            1 -> AccountActionClick(viewModel, dialog as MutableState<Boolean>)
            else -> AccountLogoutAllClick(viewModel, dialog as MutableState<Boolean>)
        }
    }
}

/** Confirms a learning-data action: kind 1 clears this device's cache, kind 0 deletes the cloud data. */
class AccountDataAction(
    private val viewModel: AccountViewModel,
    private val dialog: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        dialog.value = false
        // A running learning-data job blocks a second one.
        if (viewModel.uiState.value.isManagingLearningData) return
        when (kind) {
            1 -> viewModel.clearLearningCache()
            else -> viewModel.deleteLearningData()
        }
    }
}

/** Dismisses the delete-account dialog unless the deletion is running. */
@Suppress("UNCHECKED_CAST")
class DialogDismissAction(
    private val uiState: State<AccountUiState>,
    private val dialog: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() = AccountStateReset(uiState, dialog as MutableState<Boolean>)
}

/** Writes the fixed value of [kind] into a dialog flag, as [StateResetAction] does. */
class StateUpdateAction(private val state: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() = StateResetAction(state, kind).invoke()
}

/** Shows the current message in the snackbar, then clears it. */
class SnackbarMessageEffect(
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: AccountViewModel,
    private val uiState: State<AccountUiState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ShowMessageEffect(uiState, snackbarHostState, viewModel)
}

/** Leaves the account screen once a requested logout has cleared the session. */
@Suppress("UNCHECKED_CAST")
fun SessionRedirectEffect(
    session: AuthSession?,
    navigation: NavigationCallbacks,
    logoutRequested: MutableState<Any?>,
    uiState: State<AccountUiState>,
): suspend CoroutineScope.() -> Unit =
    AuthSessionEffect(session, navigation, logoutRequested as MutableState<Boolean>, uiState, null) as suspend CoroutineScope.() -> Unit

/** Top bar of the account screen (kind 1) with its back action. */
fun TopBarContent(navigation: NavigationCallbacks, kind: Int): @Composable () -> Unit = {
    AccountTopBar(onBack = navigation)
}

/** Body of the account screen inside the scaffold padding. */
@Suppress("UNCHECKED_CAST")
fun AccountContent(
    session: AuthSession?,
    logoutDialog: MutableState<Any?>,
    uiState: State<AccountUiState>,
    clearCacheDialog: MutableState<Any?>,
    deleteDataDialog: MutableState<Any?>,
    deleteAccountDialog: MutableState<Any?>,
): @Composable (PaddingValues) -> Unit = { padding ->
    AccountScreenContent(
        padding,
        session,
        logoutDialog as MutableState<Boolean>,
        uiState,
        deleteDataDialog as MutableState<Boolean>,
        clearCacheDialog as MutableState<Boolean>,
        deleteAccountDialog as MutableState<Boolean>,
    )
}

/** Confirm button of the delete-account dialog, enabled once the confirmation text is typed. */
@Suppress("UNCHECKED_CAST")
fun DeleteConfirmButton(
    confirmText: MutableState<Any?>,
    uiState: State<AccountUiState>,
    viewModel: AccountViewModel,
    dialog: MutableState<Any?>,
): @Composable () -> Unit = {
    TextButton(
        onClick = { AccountFieldAction(viewModel, dialog as MutableState<Boolean>, confirmText as MutableState<String>) },
        enabled = confirmText.value == DELETE_ACCOUNT_CONFIRM_TEXT && !uiState.value.isDeletingAccount,
        content = { ContentLambdas.content() },
    )
}

/** Cancel button of the delete-account dialog (kind 6), locked while the deletion runs. */
@Suppress("UNCHECKED_CAST")
fun DialogDismissButton(kind: Int, dialog: MutableState<Any?>, uiState: State<AccountUiState>): @Composable () -> Unit = {
    TextButton(
        onClick = { AccountStateReset(uiState, dialog as MutableState<Boolean>) },
        enabled = !uiState.value.isDeletingAccount,
    ) {
        Text("取消")
    }
}

/** Explanation and confirmation field of the delete-account dialog. */
@Suppress("UNCHECKED_CAST")
fun ConfirmTextContent(confirmText: MutableState<Any?>, uiState: State<AccountUiState>): @Composable () -> Unit = {
    SessionWarningContent(confirmText as MutableState<String>, uiState)
}

object AccountScreenComposables {
    val confirmDialogTitle: @Composable () -> Unit = { DeleteAccountHelpComposable() }
}

/** Texts of the account screen's dialogs and states. */
object ContentLambdas {
    @JvmField
    val content: @Composable () -> Unit = { Text("确认注销", color = AppColors.dialogDanger) }

    @JvmField
    val dialog: @Composable () -> Unit = { DeleteAccountHelpComposable() }

    @JvmField
    val empty: @Composable () -> Unit = { Text("暂无学习资料", color = AppColors.textSecondary) }

    @JvmField
    val error: @Composable () -> Unit = { Text("加载失败，请稍后重试", color = AppColors.statusFailed) }

    @JvmField
    val loading: @Composable () -> Unit = { Text("正在加载…", color = AppColors.textSecondary) }
}

object CategoryListContent {
    /** Label of the confirmation field. */
    @JvmField
    val footer: @Composable () -> Unit = { Text("请输入“$DELETE_ACCOUNT_CONFIRM_TEXT”") }
}

/** The account screen's cached lambdas. */
object AccountSingletons {
    val actionContent: @Composable () -> Unit = { ContentLambdas.content() }
}
