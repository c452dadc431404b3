/*
 * Renders one lazy-list item from a shared MutableState, branching on the kind fixed at
 * construction. The state's value must be a List of ArchivedApk for kind 0 and a String otherwise,
 * because the casts throw on any other type.
 */
package applist.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// kind selects the list item: 0 is the archive summary, 1 the search bar, anything else the empty-result message.
internal class ApkArchiveItemContent(private val state: MutableState<*>, private val kind: Int) {

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            0 -> {
                val size = (state.value as List<*>).size
                // The total is kept as a Long, so sizes of 3 and 5 add up to 8.
                var total = 0L
                for (item in state.value as List<ArchivedApk>) {
                    total += item.sizeBytes
                }
                ArchiveSummary(size, total)
            }
            1 -> {
                val value = state.value as String
                // Keying on state reuses one setter across recompositions until the state object
                // itself changes.
                val onValueChange = remember(state) { StateSetter(state as MutableState<Any?>, 0) }
                ArchiveSearchBar(value, onValueChange)
            }
            else -> {
                EmptySearchResult(state.value as String)
            }
        }
    }
}
