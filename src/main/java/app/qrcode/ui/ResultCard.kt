/*
 * Lays out a scan result inside the caller's Column: a header row with type icon, label, optional
 * link-category pill and format/time line, then primary actions, a monospace preview and
 * copy/generate buttons. Because it extends ColumnScope, its children stack directly in the
 * enclosing Column. The link category is derived from the URL host on every recomposition. Copy
 * and generate receive the full text; only the preview truncates it.
 */
package app.qrcode.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.qrcode2.QrContentType
import app.qrcode2.LinkCategory
import app.theme.AppColors
import app.theme.pill

@Composable
private fun ColumnScope.ResultCard(
    kind: QrContentType,
    text: String,
    fmt: String?,
    ts: String?,
    onCopy: (String, String) -> Unit,
    onOpen: (String, QrContentType) -> Unit,
    onGenerate: (String) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        IconBubble(
            vector = typeIcon(kind),
            tint = typeContentColor(kind),
            bg = typeContainerColor(kind),
        )
        // Weight 1 gives the text column all the width left after the icon bubble.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(typeLabel(kind), color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            // 仅URL类型:识别链接分类(短视频/电商/社交…)
            if (kind == QrContentType.Link) {
                // The trimmed text is parsed. A failed parse yields null and a missing host yields
                // an empty string, and both mean no pill is shown. The host is lowercased so
                // matching ignores case.
                val host = runCatching { Uri.parse(text.trim()) }.getOrNull()?.let { it.host?.lowercase() ?: "" }
                // Checks run top to bottom and the first substring hit wins, so order decides
                // overlaps. For example, "map.qq.com" matches the Map list before Social is
                // reached, while "docs.qq.com" hits "qq.com" in Social before Document is checked.
                // Any other non-blank host falls to Web.
                val category = when {
                    host == null || host.isBlank() -> null
                    listOf("taobao", "tmall", "jd.", "pinduoduo", "yangkeduo", "amazon", "1688").any { host.contains(it) } -> LinkCategory.Shopping
                    listOf("github", "gitlab", "gitee", "stackoverflow", "npmjs").any { host.contains(it) } -> LinkCategory.Code
                    listOf("amap", "baidu.com", "maps.google", "map.qq").any { host.contains(it) } -> LinkCategory.Map
                    listOf("bilibili", "douyin", "kuaishou", "youtube", "iqiyi", "youku").any { host.contains(it) } -> LinkCategory.Media
                    listOf("weixin", "qq.com", "weibo", "xiaohongshu", "xhslink").any { host.contains(it) } -> LinkCategory.Social
                    listOf("docs.", "notion", "yuque", "feishu", "office", "365").any { host.contains(it) } -> LinkCategory.Document
                    else -> LinkCategory.Web
                }
                if (category != null) {
                    Spacer(Modifier.height(4.dp))
                    pill(
                        when (category) {
                            LinkCategory.Shopping -> "电商链接"
                            LinkCategory.Code -> "代码平台"
                            LinkCategory.Map -> "地图位置"
                            LinkCategory.Media -> "影音内容"
                            LinkCategory.Social -> "社交内容"
                            LinkCategory.Document -> "文档链接"
                            LinkCategory.Web -> "网页链接"
                        },
                        AppColors.accent,
                        AppColors.accentSoft,
                    )
                }
            }
            // Null or blank parts are dropped before joining, so fmt "X" with ts null gives "X".
            // When both are absent, the line renders empty.
            Text(listOf(fmt, ts).filter { !it.isNullOrBlank() }.joinToString(" · "), color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
    Spacer(Modifier.height(12.dp))
    // Gets the same kind and text as the header, plus the open and copy callbacks.
    PrimaryResultActions(kind, text, onOpen, onCopy)
    // In the preview, clipping comes before background so the muted fill follows the rounded
    // corners. Text longer than five lines ends in an ellipsis.
    Spacer(Modifier.height(12.dp))
    // 内容预览
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(AppColors.surfaceMuted).padding(12.dp),
        color = AppColors.textPrimary,
        maxLines = 5,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
    )
    Spacer(Modifier.height(10.dp))
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Both buttons split the row evenly. Copy passes the fixed label "识别结果" together with the
        // full, untruncated text.
        ActionButton("复制", Icons.Default.ContentCopy, modifier = Modifier.weight(1f)) { onCopy("识别结果", text) }
        ActionButton("生成", Icons.Default.QrCode2, modifier = Modifier.weight(1f)) { onGenerate(text) }
    }
}
