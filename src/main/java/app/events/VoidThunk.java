/*
 * Marker interface over Kotlin's zero-argument Function0 that adds no members of its own.
 */
package app.events;

import kotlin.jvm.functions.Function0;

public interface VoidThunk extends Function0 {
}
