package signature.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.inspector.model.SignatureInfo

/**
 * 重组作用域回调：以缓存的参数重新调用 kind 对应的卡片。
 */
internal class RecomposeWrapper(
    val info: SignatureInfo,
    val content: (String, String) -> Unit,
    val changed: Int,
    val kind: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, p2: Int) {
        // Or-ing 1 sets the lowest changed bit before updating the flags; the incoming p2 is
        // ignored.
        val flags = updateChangedFlags(changed or 1)
        // kind 0 gives the certificate card, 1 the public key item, and any other value the hash
        // card.
        when (kind) {
            0 -> CertificateCard(info, content, composer, flags)
            1 -> FilingPublicKeyItem(info, content, composer, flags)
            else -> HashCard(info, content, composer, flags)
        }
    }
}
