package app.database.queries

import android.content.Context
import android.content.Intent
import android.net.Uri
import deeplink.DeepLinkForm

/**
 * Builds the Intent a deep-link test sends and holds the context it is started from. build throws
 * IllegalArgumentException for a link without a scheme.
 */
class DeepLinkStore(val context: Context) {
    fun build(form: DeepLinkForm): Intent {
        val url = form.url.trim()
        val uri = Uri.parse(url)
        require(url.isNotEmpty() && !uri.scheme.isNullOrBlank()) { "链接格式不正确" }
        val intent = Intent(form.action.trim().ifBlank { Intent.ACTION_VIEW }, uri)
        form.packageName.trim().takeIf { it.isNotEmpty() }?.let { intent.setPackage(it) }
        if (form.browsableEnabled) intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // The context is the application's, so the target starts in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
