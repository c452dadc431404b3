/*
 * Renders the account screen and its avatar. AccountScreen collects the view model's UI state,
 * shows snackbar messages through an effect keyed on the current message, and runs a redirect
 * effect whenever the session, the session-restored flag or the local logout flag changes. The
 * four dialog flags go to the Scaffold content, and while a flag holds true AccountScreen composes
 * that dialog after the Scaffold, with confirm and dismiss callbacks that write the flags and call
 * the view model.
 */
package account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.image.AvatarImage
import app.navigation.NavigationCallbacks
import app.quicktransfer.ui.SnackbarHostContent
import app.theme.AppColors
import app.theme.showActionDialog
import com.dalvovio.feature.auth.data.AuthSession
import com.dalvovio.feature.auth.ui.AccountViewModel

@Composable
fun AccountAvatar(session: AuthSession?, modifier: Modifier) {
    // A null session gives a null URL through the safe call and takes the placeholder branch
    // below, as does a blank URL such as " ".
    val avatarUrl = session?.avatarUrl
    // Without an avatar URL only the placeholder is shown
    if (avatarUrl == null || avatarUrl.isBlank()) {
        PersonPlaceholder(modifier)
        return
    }
    // The image gets the circle-clipped modifier, while both slot lambdas render AccountAvatarSlot
    // with the caller's unclipped modifier.
    AvatarImage(
        avatarUrl,
        modifier.clip(CircleShape),
        { AccountAvatarSlot(modifier) },
        { AccountAvatarSlot(modifier) }
    )
}

@Composable
fun AccountScreen(navigation: NavigationCallbacks, viewModel: AccountViewModel = hiltViewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // The dialog flags use plain remember, so an open dialog does not survive recreation of the
    // screen; they are typed Any? and read back with Boolean casts.
    val showLogoutDialog = remember { mutableStateOf<Any?>(false) }
    val showClearCacheDialog = remember { mutableStateOf<Any?>(false) }
    val showDeleteDataDialog = remember { mutableStateOf<Any?>(false) }
    val showDeleteConfirmDialog = remember { mutableStateOf<Any?>(false) }
    // rememberSaveable keeps the confirmation text and the logout flag across recreation;
    // StateInitializer seeds them with an empty string and false.
    val confirmText = rememberSaveable(init = StateInitializer.stringState)
    val logoutRequested = rememberSaveable(init = StateInitializer.booleanState)

    // Only the message is a key: a new message cancels the running effect and starts the fresh
    // SnackbarMessageEffect, while an unchanged message keeps the running one even though a new
    // instance is built on each recomposition.
    LaunchedEffect(uiState.value.message, SnackbarMessageEffect(snackbarHostState, viewModel, uiState))

    val session = uiState.value.session
    val logoutHandled = logoutRequested.value as Boolean
    val sessionChecked = uiState.value.sessionRestored
    // The effect is re-created only when one of its captured values changes
    val sessionEffect = remember(logoutRequested, session, uiState, navigation) {
        SessionRedirectEffect(session, navigation, logoutRequested, uiState)
    }
    // This is the three-key overload, so sessionEffect is the block; it restarts when
    // logoutHandled, session or sessionChecked changes, for example when logoutRequested turns
    // from false to true.
    LaunchedEffect(logoutHandled, session, sessionChecked, sessionEffect)

    Scaffold(
        topBar = TopBarContent(navigation, 1),
        snackbarHost = { SnackbarHostContent(snackbarHostState, 7)() },
        containerColor = AppColors.screenBackground,
        content = AccountContent(
            session,
            showLogoutDialog,
            uiState,
            showClearCacheDialog,
            showDeleteDataDialog,
            showDeleteConfirmDialog
        )
    )

    // onConfirm is rebuilt on every recomposition while onDismiss is remembered per flag; the
    // confirm action also gets logoutRequested, the saveable flag read by the redirect effect.
    if (showLogoutDialog.value as Boolean) {
        val onConfirm = AccountConfirmAction(viewModel, showLogoutDialog, logoutRequested, 1)
        val onDismiss = remember(showLogoutDialog) { StateResetAction(showLogoutDialog, 0) }
        showActionDialog(
            "\u9000\u51fa\u767b\u5f55",
            "\u9000\u51fa\u540e\u4f1a\u6e05\u9664\u5f53\u524d\u8d26\u53f7\u7684\u5b66\u4e60\u8d44\u6599\u7f13\u5b58\uff0c\u4e0d\u5f71\u54cd\u4e91\u7aef\u8d44\u6599\u3002",
            "\u9000\u51fa\u767b\u5f55",
            onConfirm,
            onDismiss,
            icon = Icons.Default.Person,
            accentColor = AppColors.dialogAccent,
            containerColor = AppColors.dialogContainer
        )
    }

    if (showClearCacheDialog.value as Boolean) {
        val onConfirm = AccountDataAction(viewModel, showClearCacheDialog, 1)
        val onDismiss = remember(showClearCacheDialog) { StateResetAction(showClearCacheDialog, 1) }
        showActionDialog(
            "\u6e05\u9664\u672c\u673a\u7f13\u5b58",
            "\u4ec5\u6e05\u9664\u5f53\u524d\u8d26\u53f7\u5df2\u4e0b\u8f7d\u7684\u5b66\u4e60\u8d44\u6599\u548c\u6253\u5370\u4e34\u65f6\u6587\u4ef6\uff0c\u4e0d\u4f1a\u5220\u9664\u4e91\u7aef\u8d44\u6599\u3002",
            "\u6e05\u9664\u7f13\u5b58",
            onConfirm,
            onDismiss,
            icon = Icons.Default.DeleteOutline,
            accentColor = AppColors.dialogAccent,
            containerColor = AppColors.dialogContainer
        )
    }

    if (showDeleteDataDialog.value as Boolean) {
        val onConfirm = AccountDataAction(viewModel, showDeleteDataDialog, 0)
        // Unlike the other two action dialogs, dismissal here goes through StateUpdateAction
        // instead of StateResetAction.
        val onDismiss = remember(showDeleteDataDialog) { StateUpdateAction(showDeleteDataDialog, 24) }
        showActionDialog(
            "\u5220\u9664\u5168\u90e8\u4e91\u7aef\u5b66\u4e60\u8d44\u6599",
            "\u5220\u9664\u540e\u5f53\u524d\u8d26\u53f7\u7684\u5b66\u4e60\u8d44\u6599\u5c06\u65e0\u6cd5\u518d\u8bbf\u95ee\uff0c\u5f53\u524d\u8bbe\u5907\u7f13\u5b58\u4e5f\u4f1a\u88ab\u6e05\u9664\u3002\u6b64\u64cd\u4f5c\u4e0d\u6ce8\u9500\u5fae\u4fe1\u8d26\u53f7\u3002",
            "\u786e\u8ba4\u5220\u9664",
            onConfirm,
            onDismiss,
            icon = Icons.Default.DeleteOutline,
            accentColor = AppColors.dialogDanger,
            containerColor = AppColors.dialogContainer
        )
    }

    // An AlertDialog is used here instead of showActionDialog; confirmText is shared by the text
    // slot and the confirm button so both work on the same saveable string.
    if (showDeleteConfirmDialog.value as Boolean) {
        val onDismiss = remember(uiState, showDeleteConfirmDialog) {
            DialogDismissAction(uiState, showDeleteConfirmDialog, 0)
        }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = DeleteConfirmButton(confirmText, uiState, viewModel, showDeleteConfirmDialog),
            dismissButton = DialogDismissButton(6, showDeleteConfirmDialog, uiState),
            title = AccountScreenComposables.confirmDialogTitle,
            text = ConfirmTextContent(confirmText, uiState)
        )
    }
}

@Composable
fun PersonPlaceholder(modifier: Modifier) {
    // Clipping comes before background so the fill is drawn only inside the circle; the icon stays
    // 28 dp and centred whatever the box size.
    Box(
        modifier = modifier.clip(CircleShape).background(AppColors.avatarBackground),
        contentAlignment = Alignment.Center
    ) {
        Icon(Icons.Default.Person, contentDescription = "\u5fae\u4fe1\u5934\u50cf", modifier = Modifier.size(28.dp), tint = AppColors.avatarIcon)
    }
}
