/*
 * Renders the hash section: an optional key-rotation note, two segmented toggles for separator and
 * letter case, a hint line, then MD5, SHA-1 and SHA-256 rows formatted by the selected options,
 * and finally the filing public-key item. Both options live in MutableState owned by the caller. A
 * toggle writes that state, and because this code reads .value during composition, every hash row
 * then recomposes with the new format.
 */
package signature.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.inspector.model.SignatureInfo

/** 哈希卡内容（SectionCard 内） */
internal class HashCardContent(
    val info: SignatureInfo,
    val onCopy: (String, String) -> Unit,
    val signerName: String,
    val separatorState: MutableState<AppFilterState>,
    val letterCaseState: MutableState<AppSortState>,
) : @Composable (ColumnScope) -> Unit {
    @Composable override fun invoke(scope: ColumnScope) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (info.hasSigningHistory) {
                Text(
                    "该应用更换过签名密钥，以下为当前签名证书。",
                    color = secondaryTextColor,
                    style = MaterialTheme.typography.labelSmall,
                )
            }

            // ─── 分隔符 / 大小写 切换 ──────────────────────
            SegmentedOptions(
                options = listOf(AppFilterState.NONE, AppFilterState.COLON),
                selected = separatorState.value,
                labelProvider = { EnumValueGetter.separatorValueGetter(it) as String },
            ) { separatorState.value = it }
            // Each toggle writes only its own state, so separator and letter case vary
            // independently of each other.
            SegmentedOptions(
                options = listOf(AppSortState.UPPER, AppSortState.LOWER),
                selected = letterCaseState.value,
                labelProvider = { EnumValueGetter.letterCaseValueGetter(it) as String },
            ) { letterCaseState.value = it }

            Text(
                "按平台要求选择：微信应用签名常用小写无冒号，keytool / 市场常用带冒号大写。",
                color = secondaryTextColor,
                style = MaterialTheme.typography.labelSmall,
            )
        }

        // These rows follow the Column rather than sitting inside it, so they are laid out in the
        // caller's scope without the 8dp spacing; the last argument is the copy label, for example
        // MD5（signerName）.
        HashItem("MD5", separatorState.value.join(info.md5, letterCaseState.value), onCopy, "MD5（${signerName}）")
        HashItem("SHA-1", separatorState.value.join(info.sha1, letterCaseState.value), onCopy, "SHA-1（${signerName}）")
        HashItem("SHA-256", separatorState.value.join(info.sha256, letterCaseState.value), onCopy, "SHA-256（${signerName}）")

        FilingPublicKeyItem(info, onCopy)
    }
}
