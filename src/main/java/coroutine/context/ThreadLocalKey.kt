package coroutine.context

import kotlin.coroutines.CoroutineContext

/**
 * A data class that serves as a key for ThreadLocal-backed coroutine context elements.
 * 
 * @property threadLocal The ThreadLocal instance associated with this key.
 */
data class ThreadLocalKey(
    @JvmField val threadLocal: ThreadLocal<*>
) : CoroutineContext.Key<CoroutineContext.Element>
