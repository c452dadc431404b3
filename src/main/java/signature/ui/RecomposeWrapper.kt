/*
 * Calls one card composable again with cached arguments when its scope recomposes.
 */
package signature.ui

import androidx.compose.runtime.Composable
import app.inspector.model.SignatureInfo

/**
 * 重组作用域回调：以缓存的参数重新调用 kind 对应的卡片。
 */
internal class RecomposeWrapper(
    val info: SignatureInfo,
    val content: (String, String) -> Unit,
    val changed: Int,
    val kind: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Kind 0 selects CertificateCard, 1 selects FilingPublicKeyItem, and every other value
        // selects HashCard.
        when (kind) {
            0 -> CertificateCard(info, content)
            1 -> FilingPublicKeyItem(info, content)
            else -> HashCard(info, content)
        }
    }
}
