package app.navigation

import androidx.compose.runtime.MutableState

/**
 * Runs [action] when [allowed] (the privacy consent is accepted); otherwise raises [promptState],
 * which shows the consent-required dialog, and runs nothing.
 */
fun invokeOrSetState(allowed: Boolean, promptState: MutableState<Boolean>, action: () -> Any?) {
    if (allowed) {
        action()
    } else {
        promptState.value = true
    }
}

/** Guards of key presses and shortcuts, and the route test of the top-level transitions. */
object KeyPressActions {
    fun runGuarded(allowed: Boolean, promptState: MutableState<Boolean>, action: () -> Any?) =
        invokeOrSetState(allowed, promptState, action)

    /** True when both routes are top-level (bottom bar) routes: no transition between them. */
    fun bothInSet(initialRoute: String?, targetRoute: String?, routes: Set<String>): Boolean =
        initialRoute in routes && targetRoute in routes
}
