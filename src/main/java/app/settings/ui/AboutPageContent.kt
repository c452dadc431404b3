/*
 * Fills a column with an about page: a header, an update-check card, a licenses button, a version
 * list, a changelog card and a bottom spacer, in that order. The class is itself a composable that
 * takes a ColumnScope, so it is passed where column content is expected. It reads
 * versionUpdateState.value during composition, so a change to that state recomposes the page and
 * updates the card's loading flag.
 */
package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import app.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvovio.feature.settings.update.model.VersionUpdateUiState

private class AboutPageContent(
    private val onUpdateCheck: (() -> Unit)?,
    private val versionUpdateState: androidx.compose.runtime.State<VersionUpdateUiState>,
    private val onOpenLicense: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        AboutHeader(
            title = "方舟工具箱",
            subtitle = "本机应用管理与调试助手",
            versionName = "1.2.4",
        )
        // Without an update callback the card is shown disabled with a no-op click.
        LegalScreens.UpdateCheckCard(
            enabled = onUpdateCheck != null,
            loading = versionUpdateState.value.isChecking,
            onClick = onUpdateCheck ?: {},
        )
        CardBlock { TextButton(onClick = onOpenLicense) { Text(stringResource(R.string.open_source_licenses)) } }
        // The version shown here repeats the header's versionName, so changing the version means
        // editing both.
        InfoListCard(
            title = "版本信息",
            items = listOf("当前版本" to "1.2.4", "备案编号" to "京ICP备00000000号-1"),
        )
        SectionCard(
            title = "更新日志",
            subtitle = "优化我的页与合规入口；完善 APK 归档、权限说明和本机数据展示。",
        )
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
    }
}
