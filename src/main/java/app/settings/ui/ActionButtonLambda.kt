/*
 * Passes the click handler and the enabled and loading flags unchanged to
 * LegalScreens.UpdateCheckCard.
 */
package app.settings.ui

import androidx.compose.runtime.Composable

@Composable
fun ActionButtonLambda(enabled: Boolean, loading: Boolean, onClick: () -> Unit) {
    LegalScreens.UpdateCheckCard(
        onClick = onClick,
        enabled = enabled,
        loading = loading,
    )
}
