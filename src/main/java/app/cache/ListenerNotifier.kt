/*
 * Calls waitForIdle on each registered importer in order and returns false at the first failure,
 * otherwise true, including when none are registered.
 */
package app.cache

class ListenerNotifier(private val owner: ListenerRegistry) {
    suspend fun notifyListeners(): Boolean {
        if (owner.listeners.isEmpty()) {
            return true
        }
        for (listener in owner.listeners) {
            if (!listener.waitForIdle()) {
                return false
            }
        }
        return true
    }
}
