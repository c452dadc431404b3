/*
 * Maps an integer kind to a preview body: 0 draws nothing, 1 the permission guide screen, and any
 * other value the settings screen.
 */
package app.settings.ui

import androidx.compose.runtime.Composable

internal class PreviewLambda(private val kind: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {}
            1 -> PermissionGuideScreen()
            else -> SettingsScreen()
        }
    }

    companion object {
        val EmptyPreview = PreviewLambda(0)
        val DataPreview = PreviewLambda(1)
        val SettingsPreview = PreviewLambda(2)
    }
}
