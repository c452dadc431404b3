/*
 * Shows NormeNixScreen with a back callback that does nothing, using the shared UnitLambda.
 */
package app.normenix.ui

import androidx.compose.runtime.Composable

@Composable
fun ScreenActionsComposable() {
    NormeNixScreen(onBack = UnitLambda)
}
