/*
 * Draws the cache summary card as one centered column: a round icon, then either a spinner or the
 * formatted byte total, a fixed caption line and a pill-shaped badge. From the CacheUiState passed
 * in at construction it reads only isLoading and snapshot.totalBytes. Calling the instance from a
 * composable emits the layout. The icon and badge contents come from shared lambdas in
 * ContentLambdas.
 */
package app.settings.ui

import app.format.ByteFormatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

internal class CacheHeroCardContent(private val state: CacheUiState) {
    @Composable
    operator fun invoke() {
        Column(
            Modifier.padding(horizontal = 20.dp, vertical = 24.dp),
            Arrangement.spacedBy(10.dp),
            Alignment.CenterHorizontally,
        ) {
            Surface(
                Modifier.size(64.dp),
                CircleShape,
                content = ContentLambdas.heroIcon,
                color = AppColors.activeContainer,
            )
            // While loading, a 28 dp spinner takes the place of the byte total, so
            // snapshot.totalBytes is read only once loading has finished.
            if (state.isLoading) {
                CircularProgressIndicator(
                    Modifier.size(28.dp),
                    color = AppColors.accent,
                    strokeWidth = 2.5.dp,
                )
            } else {
                // The raw byte count from the current snapshot goes through ByteFormatter to
                // become the headline text.
                Text(
                    text = ByteFormatter.format(state.snapshot.totalBytes),
                    style = MaterialTheme.typography.headlineLarge,
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.Bold,
                )
            }
            Text(
                text = "可安全清理的临时缓存",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
            // RoundedCornerShape(50) sets a 50 percent corner radius, so the badge ends stay fully
            // round whatever size its content gives it.
            Surface(
                shape = RoundedCornerShape(50),
                color = AppColors.chipBackground,
                content = ContentLambdas.heroBadge,
            )
        }
    }
}
