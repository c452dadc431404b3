/*
 * Holds static composables that preview the signature screen with fixed sample data and a callback
 * that ignores copies; surfacePreview wraps certificatePreview in a Surface colored with the
 * top-bar color.
 */
package signature.ui

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import app.inspector.model.SignatureInfo

/**
 * 签名页预览用的静态 lambda。
 */
internal object PreviewLambda {
    val noOpAction: (String, String) -> Unit = { _, _ -> }
    /**
     * Validity runs from 86,400,000 ms (one day) before to 31,536,000,000 ms (365 days) after the
     * current time, and the time is read again on each composition, so the window always contains
     * now.
     */
    @JvmField
    val certificatePreview: @Composable () -> Unit = {
        SignatureContent(
            packageName = "com.example.release",
            info = SignatureInfo(
                md5 = "D41D8CD98F00B204E9800998ECF8427E",
                sha1 = "DA39A3EE5E6B4B0D3255BFEF95601890AFD80709",
                sha256 = "E3B0C44298FC1C149AFBF4C8996FB92427AE41E4649B934CA495991B7852B855",
                validFrom = System.currentTimeMillis() - 86_400_000,
                validUntil = System.currentTimeMillis() + 31_536_000_000,
            ),
            isValid = true,
            actionCallback = noOpAction,
        )
    }
    @JvmField
    val surfacePreview: @Composable () -> Unit = {
        Surface(color = topBarColor, content = certificatePreview)
    }
}
