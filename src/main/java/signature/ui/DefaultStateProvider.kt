/*
 * Supplies fresh Compose states seeded with default sort and filter values.
 */
package signature.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** 静态默认状态工厂。 */
internal fun interface DefaultStateProvider : () -> MutableState<*> {
    companion object {
        /**
         * Each invocation builds a new state, so no two callers share one.
         */
        val upperCaseState = DefaultStateProvider { mutableStateOf(AppSortState.UPPER) }
        val noneSeparatorState = DefaultStateProvider { mutableStateOf(AppFilterState.NONE) }
    }
}
