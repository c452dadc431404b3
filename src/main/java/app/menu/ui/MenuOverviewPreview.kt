/*
 * Renders MenuContent with fixed sample data, namely access granted, 126 apps, 8 archived APKs and
 * "18 MB", and with do-nothing callbacks, so the loaded menu can be previewed without real data.
 */
package app.menu.ui

import androidx.compose.runtime.Composable

object MenuOverviewPreview : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        MenuContent(
            state = MenuState(
                loading = false,
                overview = MenuOverview(
                    appListAccessGranted = true,
                    installedAppCount = 126,
                    archivedApkCount = 8,
                    cacheSizeText = "18 MB",
                ),
            ),
            NoOpCallback.noOpOne,
            NoOpCallback.noOpTwo,
            NoOpCallback.noOpThree,
            NoOpCallback.noOpFour,
            NoOpStringCallback,
        )
    }
}
