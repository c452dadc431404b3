/*
 * A click action that calls onWatchAd only when ads are allowed and today is not already unlocked.
 */
package app.settings.ui


class WatchAdUnlockAction(
    private val adAllowed: Boolean,
    private val unlockedToday: Boolean,
    private val onWatchAd: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (adAllowed && !unlockedToday) onWatchAd()
    }
}
