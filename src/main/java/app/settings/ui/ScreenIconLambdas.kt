package app.settings.ui

import androidx.compose.runtime.Composable

/** Back icons of the static and web view legal pages, shared by their top bars. */
object LegalScreenComposables {
    val staticPageBackIcon: @Composable () -> Unit = LegalBackIconLambda.instance
    val webViewBackIcon: @Composable () -> Unit = { LegalBackIcon() }
}

/** Back icon of the probe settings top bar. */
object SettingsTopBarComposables {
    val backIcon: @Composable () -> Unit = SettingsBackIconLambda.instance
}
