package ralretor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import ralretor.probe.DiagnosisDetail

class HeroCardContent(
    val loading: Boolean,
    val onStart: () -> Unit,
    val status: DiagnosisDetail,
    val onCancel: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    /**
     * Lays out the hero card: a header row (icon badge, title and subtitle), then either a
     * progress row or a start button depending on loading, then a caption. The caption is the same
     * in both states.
     */
    @Composable
    override fun invoke(
        columnScope: ColumnScope,
    ) {
        val modifier = Modifier
        Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            IconBadge(
                Icons.Default.Public,
                AppColors.iconContainer,
                AppColors.accent,
            )
            Spacer(modifier.width(12.dp))
            // Weight 1 with fill = true makes the text column take all the width left after the
            // icon badge and the gap. Long text then wraps instead of pushing the row wider.
            Column(modifier.weight(1.0f, true), verticalArrangement = Arrangement.Top) {
                Text(
                    "本机网络体检",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(modifier.height(4.dp))
                Text(
                    "查 IP、检延迟，全方位了解你的网络",
                    color = AppColors.secondaryText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        Spacer(modifier.height(16.dp))
        // The two branches are separate content: when loading flips, the progress row and the
        // start button are not reused for one another.
        if (loading) {
            Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(
                    modifier.size(22.dp),
                    color = AppColors.accent,
                    strokeWidth = 2.dp,
                )
                Spacer(modifier.width(10.dp))
                // Shows the live text from status while loading. The fixed caption below does not
                // change between states.
                Text(
                    status.text,
                    color = AppColors.primaryText,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Weighted spacer takes the free width between the status text and the cancel
                // button, so the button sits at the row's end.
                Spacer(modifier.weight(1.0f, true))
                TextButton(onCancel) { Text("取消") }
            }
        } else {
            // Only the accent colour is passed, so the other button colours stay at their
            // defaults. Full width, so the start button spans the card, unlike the small cancel
            // text button in the loading row. onStart runs only from this branch. While loading,
            // the only action shown is onCancel.
            Button(
                onStart,
                modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent),
            ) {
                Icon(Icons.Default.PlayArrow, null)
                Spacer(Modifier.size(8.dp))
                Text("开始检测网络")
            }
        }
        // This spacer and caption come after both branches, so the caption shows whether or not a
        // check is running.
        Spacer(modifier.height(10.dp))
        Text(
            "检测网络类型、IP、延迟与抖动",
            color = AppColors.caption,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
