package R

import kotlinx.coroutines.CoroutineScope

/**
 * The decompiled coroutine bodies in this package (Java SuspendLambda classes of arity 2) are
 * suspend blocks at run time; this gives them that type so withContext can run them.
 */
@Suppress("UNCHECKED_CAST")
fun <T> suspendBlock(body: Function2<*, *, *>): suspend CoroutineScope.() -> T = body as suspend CoroutineScope.() -> T
