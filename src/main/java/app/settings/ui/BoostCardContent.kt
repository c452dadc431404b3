/*
 * Fills a card column with one row that offers a rewarded ad in exchange for hiding the splash ad
 * today. The row's summary text, loading spinner and click action all follow the privacy, unlocked
 * and loading flags.
 */
package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.theme.AppColors

@Composable
internal fun ColumnScope.BoostCardContent(
    privacyAccepted: Boolean,
    unlockedToday: Boolean,
    adLoading: Boolean,
    onUnlock: () -> Unit,
) {
    val icon = Icons.Default.AutoAwesome
    val title = "看广告免开屏"
    // The checks run in order, so privacy comes first: with privacy not accepted and an ad
    // loading, the privacy message shows.
    val summary = if (!privacyAccepted) "同意隐私政策后可用"
        else if (unlockedToday) "今日已免开屏，感谢支持"
        else if (adLoading) "正在加载广告，请稍候…"
        else "看完一个广告，今天不再展示开屏广告"
    val accentColor = AppColors.accent
    val subtleColor = AppColors.subtle
    val watching = adLoading
    val onWatchAd = remember(privacyAccepted, adLoading, onUnlock) {
        WatchAdUnlockAction(adAllowed = privacyAccepted, unlockedToday = adLoading, onWatchAd = onUnlock)
    }

    SettingsRow(icon, title, summary, accentColor, subtleColor, loading = watching, onClick = onWatchAd)
}
