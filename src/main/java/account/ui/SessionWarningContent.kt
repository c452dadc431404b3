/*
 * Builds the account-deletion warning: a notice above a single-line field that writes each
 * keystroke into confirmText and is disabled while isDeletingAccount is true.
 */
package account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun SessionWarningContent(confirmText: MutableState<String>, uiState: State<AccountUiState>) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The notice says that deleting the account revokes all login sessions and removes the
        // account's cloud learning data.
        Text(
            text = "注销后会撤销全部登录会话，并删除该账号的云端学习资料。",
            style = MaterialTheme.typography.bodySmall,
            color = AppColors.secondaryText
        )
        OutlinedTextField(
            value = confirmText.value,
            onValueChange = { confirmText.value = it },
            enabled = !uiState.value.isDeletingAccount,
            label = CategoryListContent.footer,
            singleLine = true
        )
    }
}
