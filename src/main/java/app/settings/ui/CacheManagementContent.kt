/*
 * Groups the cards of the cache management screen in one object. Each card puts its content inside
 * the shared CacheCard surface, so every card gets the same 22dp rounded shape, surface colour and
 * 1dp border. The overview and details cards take the whole screen state, pass it to their content
 * classes and invoke those objects at once. The summary and detail sections only call those two
 * cards. CacheBreakdownRow lays out one cache source as an icon badge, two texts and a formatted
 * byte count.
 */
package app.settings.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.format.ByteFormatter
import app.theme.AppColors

/**
 * The cards of the cache management screen. Called as a function it draws the safety notice.
 */
object CacheManagementContent {

    /**
     * Calling the object itself draws the notice from CacheManagementContent2 inside the shared
     * surface.
     */
    @Composable
    operator fun invoke() {
        CacheCard { CacheManagementContent2() }
    }

    /** Total size, spinner while loading. */
    @Composable
    fun CacheOverviewCard(state: CacheStats) {
        // A new content object is built from the current state and invoked straight away, so each
        // recomposition draws from the state it was given.
        CacheCard { CacheHeroCardContent(state)() }
    }

    /** Where the cache comes from, one row per source. */
    @Composable
    fun CacheDetailsCard(state: CacheStats) {
        CacheCard { CacheBreakdownCardContent(state)() }
    }

    /**
     * The same as CacheOverviewCard. The screen's list calls this name and CacheDetailSection.
     */
    @Composable
    fun CacheSummarySection(state: CacheStats) = CacheOverviewCard(state)

    @Composable
    fun CacheDetailSection(state: CacheStats) = CacheDetailsCard(state)

    @Composable
    fun CacheBreakdownRow(
        icon: ImageVector,
        title: String,
        description: String,
        bytes: Long,
        background: Color,
        tint: Color,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(
                modifier = Modifier.size(40.dp).background(background, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
            }
            // weight(1f) gives the text column all the width left after the 40dp badge and the
            // size text. Long titles or descriptions therefore wrap instead of pushing the size
            // out of the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(title, color = AppColors.textPrimary, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
                Text(description, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            // ByteFormatter turns the raw byte count into the size text that is shown.
            Text(ByteFormatter.format(bytes), color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
        }
    }

    @Composable
    private fun CacheCard(content: @Composable () -> Unit) {
        // Only the surface is styled here. The content is passed through unchanged, so any inner
        // padding is up to each card's content.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(22.dp),
            color = AppColors.surface,
            border = BorderStroke(1.dp, AppColors.border),
            content = content,
        )
    }
}
