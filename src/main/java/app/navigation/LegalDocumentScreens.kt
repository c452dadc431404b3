/*
 * Composable destination body that uses idx to pick one of three legal documents and shows it in
 * LegalScreens.WebViewScreen. Each document has its own title, address and back callback. Every
 * branch asks for landscape and uses the wide layout only when keysRepeated is false, so only the
 * document and its back callback differ.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.settings.ui.LegalScreens

class LegalDocumentScreens(
    private val keysRepeated: Boolean,
    private val navController: NavHostController,
    private val idx: Int
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // 根据文档类型显示相应内容
        when (idx) {
            // idx 0 is the privacy policy. Its back callback uses NavigationCallbacks index 27,
            // which falls into that class's default branch and simply pops the back stack, as 28
            // and 29 do below.
            0 -> {
                LegalScreens.WebViewScreen(
                    documentTitle = "隐私政策",
                    documentUrl = "https://docs.example/app/privacy-policy.html?v=3",
                    onBackClick = NavigationCallbacks(navController, 27),
                    wideLayout = !keysRepeated,
                    isLandscape = true
                )
            }

            1 -> {
                LegalScreens.WebViewScreen(
                    documentTitle = "用户协议",
                    documentUrl = "https://docs.example/app/user-agreement.html?v=3",
                    onBackClick = NavigationCallbacks(navController, 28),
                    wideLayout = !keysRepeated,
                    isLandscape = true
                )
            }

            else -> {
                // Any idx other than 0 or 1, negative values included, shows the third-party
                // information collection list.
                LegalScreens.WebViewScreen(
                    documentTitle = "第三方信息收集清单",
                    documentUrl = "https://docs.example/app/third-party-info-collection-list.html?v=3",
                    onBackClick = NavigationCallbacks(navController, 29),
                    wideLayout = !keysRepeated,
                    isLandscape = true
                )
            }
        }
    }
}
