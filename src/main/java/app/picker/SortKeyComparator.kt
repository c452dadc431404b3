/*
 * Compares items by an ordering chosen by kind; most kinds ask delegate first and break only ties
 * with a field of their own. Kinds 3, 4, 6, 7, 8, 10 and 11 cast delegate to another
 * SortKeyComparator, so chained instances build multi-key sorts, while kinds 0, 5 and the default
 * case accept any Comparator. Kinds 1, 2 and 9 use no tie-break. Every cast is unchecked, so items
 * of the wrong type for a kind throw ClassCastException.
 */
package app.picker

import S3.LabelledItem
import U.SortableItem
import app.insight.ui.CategorySummary
import java.util.Comparator

// One comparator class for several orderings: [kind] picks the ordering, [delegate] holds
// the primary comparator, the reference order list or the key selector it needs.
class SortKeyComparator(
    var delegate: Any?,
    val kind: Int
) : Comparator<Any?> {

    /**
     * Kind 2 never reads delegate, so a null delegate works here.
     */
    constructor() : this(null, 2)

    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            0 -> {
                // Ties fall back to the Triple's second element, ascending, with null before any
                // value.
                val d = @Suppress("UNCHECKED_CAST") (delegate as Comparator<Any?>).compare(a, b)
                if (d != 0) d else compareValues(
                    (a as Triple<*, *, *>).second as Comparable<*>?,
                    ((b as Triple<*, *, *>).second as Comparable<*>?)
                )
            }
            1 -> {
                val labelA = (a as LabelledItem).label
                val labelB = (b as LabelledItem).label
                @Suppress("UNCHECKED_CAST")
                val sortOrder = delegate as List<String>
                // indexOf gives -1 for labels not in the list: with order ["b", "a"], "c" gets -1
                // and sorts before "b" at 0.
                val idxA = sortOrder.indexOf(labelA)
                val idxB = sortOrder.indexOf(labelB)
                if (idxA < idxB) -1 else if (idxA == idxB) 0 else 1
            }
            2 -> {
                val arr1 = a as IntArray
                val arr2 = b as IntArray
                when {
                    // Compares the first two elements lexicographically: [1, 5] against [1, 3]
                    // returns 1; arrays shorter than two throw.
                    arr1[0] < arr2[0] -> -1
                    arr1[0] > arr2[0] -> 1
                    arr1[1] < arr2[1] -> -1
                    arr1[1] > arr2[1] -> 1
                    else -> 0
                }
            }
            3 -> {
                val d = (delegate as SortKeyComparator).compare(a, b)
                // Ties sort by entry size ascending.
                if (d != 0) d else compareValues((a as SortableItem).entry.size, ((b as SortableItem).entry.size))
            }
            4 -> {
                val d = (delegate as SortKeyComparator).compare(a, b)
                if (d != 0) d else compareValues((a as SortableItem).entry.name, ((b as SortableItem).entry).name)
            }
            5 -> {
                val d = @Suppress("UNCHECKED_CAST") (delegate as Comparator<Any?>).compare(a, b)
                // Arguments are swapped, so ties sort by priority descending; kinds 6, 7 and 8 do
                // the same for rank, level and weight.
                if (d != 0) d else compareValues((b as SortableItem).priority, ((a as SortableItem).priority))
            }
            6 -> {
                val d = (delegate as SortKeyComparator).compare(a, b)
                if (d != 0) d else compareValues((b as SortableItem).rank, (a as SortableItem).rank)
            }
            7 -> {
                val d = (delegate as SortKeyComparator).compare(a, b)
                if (d != 0) d else compareValues((b as SortableItem).level, (a as SortableItem).level)
            }
            8 -> {
                val d = (delegate as SortKeyComparator).compare(a, b)
                if (d != 0) d else compareValues((b as SortableItem).weight, (a as SortableItem).weight)
            }
            // Keys are compared as strings, so numeric keys 10 and 9 order as "10" before "9".
            9 -> compareValues(
                @Suppress("UNCHECKED_CAST") (delegate as (Any?) -> Any?).invoke(a).toString(),
                @Suppress("UNCHECKED_CAST") (delegate as (Any?) -> Any?).invoke(b).toString()
            )
            10 -> {
                val d = (delegate as SortKeyComparator).compare(a, b)
                // Ties sort by label ascending, and in the next kind by name ascending.
                if (d != 0) d else compareValues((a as CategorySummary).label, ((b as CategorySummary).label))
            }
            11 -> {
                val d = (delegate as SortKeyComparator).compare(a, b)
                if (d != 0) d else compareValues((a as CategorySummary).name, ((b as CategorySummary).name))
            }
            else -> {
                val d = @Suppress("UNCHECKED_CAST") (delegate as Comparator<Any?>).compare(a, b)
                // Swapped arguments give count descending on ties.
                if (d != 0) d else compareValues((b as CategorySummary).count, ((a as CategorySummary).count))
            }
        }
    }
}
