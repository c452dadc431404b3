/*
 * Renders SupportCard when kind is 0 and PrivacyHeroCard for every other value, including negative
 * ones, passing the two callbacks in the same order to either.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import app.valvono.screen.PrivacyHeroCard

// kind selects which two-callback composable is recomposed.
private class ActionLambda(
    private val kind: Int,
    private val firstCallback: () -> Unit,
    private val secondCallback: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = when (kind) {
        0 -> SupportCard(firstCallback, secondCallback)
        else -> PrivacyHeroCard(firstCallback, secondCallback)
    }
}
