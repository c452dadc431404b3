package coroutine.context

import kotlin.jvm.internal.Lambda

/**
 * Base class for single-argument lambdas.
 */
abstract class Function1Base protected constructor() : Lambda<Any?>(1), Function1<Any?, Any?>
