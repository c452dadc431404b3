/*
 * Wraps the hero card values in a no-argument composable lambda that calls SignatureHeroCard on
 * each invocation, passing serialNumber as its packageName and onClick as its actionCallback.
 */
package signature.ui

import androidx.compose.runtime.Composable

private class SignatureHeroCardLambda(
    private val serialNumber: String,
    private val valid: Boolean,
    private val daysLeft: Long,
    private val onClick: (String, String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SignatureHeroCard(
            packageName = serialNumber,
            isValid = valid,
            daysLeft = daysLeft,
            actionCallback = onClick,
        )
    }
}
