package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.homework.ui.HomeworkBoxState
import app.theme.AppColors
import app.theme.card
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel

/**
 * A section of the learning box list; kind 7 is the one shown while no account is signed in, since
 * the box keeps its files in the cloud account.
 */
class HomeworkBoxSection(
    private val kind: Int,
    private val viewModel: HomeworkBoxViewModel,
    private val uiState: State<HomeworkBoxState>,
) {
    @Composable
    operator fun invoke() {
        card(modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("登录后使用学习资料", style = MaterialTheme.typography.titleMedium, color = AppColors.textPrimary)
                Text("学习资料保存在云端账号中，请先在“我的”页使用微信登录。", style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary)
            }
        }
    }
}
