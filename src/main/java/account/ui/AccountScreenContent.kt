/*
 * Lays out the account screen as one vertically scrolling column. With no session it shows only a
 * not-signed-in note. With a session it shows the profile card, a logout button, the cache-actions
 * card and a footnote. Buttons do not run any action themselves: each only sets one of the
 * passed-in Boolean states to true, and nothing here sets it back to false. The flags in uiState
 * decide which buttons are enabled.
 */
package account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.IosCard
import app.theme.primaryButton
import com.dalvovio.feature.auth.data.AuthSession

@Composable
fun AccountScreenContent(
    paddingValues: PaddingValues,
    session: AuthSession?,
    logoutRequested: MutableState<Boolean>,
    uiState: State<AccountUiState>,
    courseCacheAction: MutableState<Boolean>,
    userCacheAction: MutableState<Boolean>,
    allCacheAction: MutableState<Boolean>,
) {
    // Padding is applied twice. paddingValues comes first and keeps the content clear of the
    // scaffold bars. The 16 dp padding after verticalScroll sits inside the scrolling area, so it
    // scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // A null session means signed out, so none of the action states can be set from this
        // screen in that case.
        if (session == null) {
            Text(
                text = "未登录",
                style = MaterialTheme.typography.bodyMedium,
                color = AppColors.TextSecondary,
            )
        } else {
            IosCard {
                AccountSessionRow(session = session)
            }
            // The button is disabled while isLoggingOut is true, so a repeat tap cannot request
            // logout again mid-logout. uiState.value is read during composition, so the button
            // re-enables when that flag clears.
            primaryButton(
                text = "退出登录",
                onClick = { logoutRequested.value = true },
                modifier = Modifier.fillMaxWidth(),
                enabled = !uiState.value.isLoggingOut,
            )
            IosCard {
                CacheActionsContent(
                    clearCourseCache = courseCacheAction,
                    clearUserCache = userCacheAction,
                    clearAllCache = allCacheAction,
                    uiState = uiState,
                )
            }
            Text(
                text = "退出后会清除当前账号的学习资料缓存，不影响云端资料。",
                modifier = Modifier.padding(horizontal = 8.dp),
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.TextSecondary,
            )
        }
    }
}
