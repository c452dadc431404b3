/*
 * Renders the feedback page body as a stateless composable object that the caller invokes inside a
 * column, stacking an intro card, a contact list, a card of details to include, and a notice, and
 * ending with an 8 dp bottom gap.
 */
package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FeedbackContent : @Composable (ColumnScope) -> Unit {
    companion object{
        /**
         * The class holds no state, so this one shared object can serve every caller.
         */
        val Instance = FeedbackContent()
    }

    @Composable
    override fun invoke(p1: ColumnScope) {
        IntroCard(title = "投诉与建议", body = "功能问题、体验建议、安全投诉都可以反馈。", accentLine = "5 个工作日内处理")
        InfoListCard(
            title = "联系方式", items = listOf(
                "邮箱" to "support@mail.example",
                "应用市场" to "评论区留言"
            )
        )
        SectionCard(title = "建议附带", subtitle = "设备型号、Android 版本、App 版本（1.2.4）和复现步骤。")
        NoticeCard(text = "隐私或安全投诉会优先处理。反馈信息仅用于问题排查。")
        Spacer(
            Modifier.height(8.dp)
        )
    }
}
