/*
 * Renders one top-bar or button slot chosen by an integer kind, with onNavigate as the click
 * action. Kinds 1 and 4 build a full TopAppBar. The navigation icon of each bar is a new instance
 * of this class with kind 0 or 3 and the same onNavigate, so the back button and the bar share one
 * handler.
 */
package app.quicktransfer.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import app.settings.share.ShareAppTitleLambda
import app.settings.share.ShareBackIconLambda
import signature.ui.BackIconLambda
import app.theme.AppColors
import app.theme.topBarWindowInsets
import app.insight.ui.PermissionIcons

/**
 * 顶栏、导航按钮与对话框按钮的通用 Lambda，按 kind 选择渲染内容。
 */
internal class TopBarSlotLambda(
    private val onNavigate: () -> Unit,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // Any kind outside 0 to 5, including negative values, falls to the else branch and shows
        // the permission app-list button.
        when (kind) {
            0 -> { // 快传首页导航按钮
                IconButton(onClick = onNavigate, content = ButtonLambdas.iconLambda)
            }
            1 -> { // 快传首页顶栏
                // Both TopAppBar kinds use the background color for the container and
                // topBarWindowInsets for the insets, so they differ only in title and navigation
                // slot.
                TopAppBar(
                    title = ButtonLambdas.titleLambda,
                    navigationIcon = { TopBarSlotLambda(onNavigate, 0)() },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background),
                    windowInsets = topBarWindowInsets(),
                )
            }
            2 -> { // 退出确认对话框按钮
                TextButton(onClick = onNavigate, content = ComposableSingletons2.textLambda)
            }
            3 -> { // 分享应用页导航按钮
                IconButton(onClick = onNavigate, content = ShareBackIconLambda)
            }
            4 -> { // 分享应用页顶栏
                TopAppBar(
                    title = ShareAppTitleLambda,
                    navigationIcon = { TopBarSlotLambda(onNavigate, 3)() },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background),
                    windowInsets = topBarWindowInsets(),
                )
            }
            5 -> { // 签名页顶栏按钮
                IconButton(onClick = onNavigate, content = BackIconLambda.instance)
            }
            else -> { // 权限应用列表顶栏按钮
                IconButton(onClick = onNavigate, content = PermissionIcons.appListLambda)
            }
        }
    }
}
