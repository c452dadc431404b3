/*
 * Strips a leading /app-inspector from a path, returning / when nothing but blank text remains.
 */
@file:JvmName("NormeNixSigningInterceptorKt")

package com.dalvovio.feature.normenix.data

internal fun String.removeAppInspectorPrefix(): String {
    if (!startsWith("/app-inspector")) return this
    val trimmed = removePrefix("/app-inspector")
    return trimmed.ifBlank { "/" }
}
