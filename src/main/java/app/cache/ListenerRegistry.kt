/*
 * Keeps importers in a copy-on-write set, so they can be added or removed while being iterated.
 */
package app.cache

import app.image.importer.ImageImporter
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CopyOnWriteArraySet

class ListenerRegistry {
    val listeners: CopyOnWriteArraySet<ImageImporter> = CopyOnWriteArraySet()

    suspend fun waitForListeners(timeoutMillis: Long): Boolean {
        var result = withTimeoutOrNull(timeoutMillis) {
            ListenerNotifier(this@ListenerRegistry).notifyListeners()
        }
        // A timeout yields null, which is reported as false, the same as an importer not going
        // idle.
        return result ?: false
    }
}
