/*
 * Renders the local-cache and cloud-data controls as a titled column of three full-width buttons.
 * Each button only sets its MutableState to true for a caller to act on, and nothing here resets
 * it. The two local-cache buttons share the isManagingLearningData flag, while the cloud-delete
 * button uses isDeletingAccount, so each group is disabled only by its own flag.
 */
package account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun CacheActionsContent(
    clearCourseCache: MutableState<Boolean>,
    clearUserCache: MutableState<Boolean>,
    clearAllCache: MutableState<Boolean>,
    uiState: State<AccountUiState>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            text = "学习帮资料管理",
            style = MaterialTheme.typography.titleMedium,
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = "云端资料属于当前微信账号；本机缓存可随时清除。",
            style = MaterialTheme.typography.bodySmall,
            color = AppColors.TextSecondary,
        )
        // Reading uiState.value here subscribes this composable to the state, so both local-cache
        // buttons recompose and toggle together when isManagingLearningData changes.
        OutlinedButton(
            onClick = { clearCourseCache.value = true },
            modifier = Modifier.fillMaxWidth(),
            enabled = !uiState.value.isManagingLearningData,
        ) {
            Text("清除本机课程索引")
        }
        OutlinedButton(
            onClick = { clearUserCache.value = true },
            modifier = Modifier.fillMaxWidth(),
            enabled = !uiState.value.isManagingLearningData,
        ) {
            Text("清除本机全部学习缓存")
        }
        // This is a text button, lighter in look than the outlined ones, and it stays enabled
        // while a local-cache clear is in progress.
        TextButton(
            onClick = { clearAllCache.value = true },
            modifier = Modifier.fillMaxWidth(),
            enabled = !uiState.value.isDeletingAccount,
        ) {
            Text("从云端删除当前账号资料")
        }
    }
}
