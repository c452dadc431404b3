/*
 * Shows a feedback row and an about row separated by a divider, each row forwarding its click to
 * its own callback; the ColumnScope given to invoke is not used.
 */
package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import app.theme.AppColors

private class SupportCardContent(
    private val onFeedbackClick: () -> Unit,
    private val onInfoClick: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        CompactSettingsRow(Icons.Default.Feedback, "意见反馈", null, AppColors.accent, AppColors.accentSoft, onFeedbackClick)
        CompactDivider()
        // The v1.2.4 label repeats the about page's version text.
        CompactSettingsRow(Icons.Default.Info, "关于", "v1.2.4", AppColors.info, AppColors.infoSoft, onInfoClick)
    }
}
