/*
 * Deep link input values, which default to an empty URL and package, ACTION_VIEW, browsable on and
 * chooser off.
 */
package deeplink

import android.content.Intent

data class DeepLinkForm(
    val url: String = "",
    val action: String = Intent.ACTION_VIEW,
    val packageName: String = "",
    val browsableEnabled: Boolean = true,
    val chooserEnabled: Boolean = false,
)
