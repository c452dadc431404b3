/*
 * A private wrapper that passes all four boost-card arguments unchanged to BoostCard in this
 * package.
 */
package app.settings.ui

import androidx.compose.runtime.Composable

@Composable
private fun BoostCardRecompose(
    privacyAccepted: Boolean,
    unlockedToday: Boolean,
    adLoading: Boolean,
    onUnlock: () -> Unit,
) {
    app.settings.ui.BoostCard(
        privacyAccepted = privacyAccepted,
        unlockedToday = unlockedToday,
        adLoading = adLoading,
        onUnlock = onUnlock,
    )
}
