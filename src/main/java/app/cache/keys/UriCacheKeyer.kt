/*
 * Builds Coil cache keys for Uri data: android.resource URIs get the current night-mode bits
 * appended so light and dark renders cache apart, other URIs key as their plain string.
 */
package app.cache.keys

import android.content.res.Configuration
import android.net.Uri
import coil.key.Keyer
import coil.request.Options

class UriCacheKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        if (data.scheme != "android.resource") return data.toString()
        // 用当前配置的 uiMode 区分 Light/Dark
        val uiMode = options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return "$data-$uiMode"
    }
}
