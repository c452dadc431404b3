@file:JvmName("EmptyEvents")

package app.events

/** Properties of an analytics event that carries none. */
@JvmField
val EmptyEvent: Map<String, Any?> = emptyMap()
