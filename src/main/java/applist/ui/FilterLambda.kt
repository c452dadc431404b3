/*
 * Packs two behaviours into one Function1 chosen by kind and exposes them as two shared instances:
 * a category predicate that returns Boolean, and a text callback that returns Unit.
 */
package applist.ui

import app.inspector.model.AppCategory
import app.inspector.model.RiskLevel

// kind 0: keeps categories that are sensitive; kind 1: ignores the given text
class FilterLambda(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val c = p1 as AppCategory
            c != AppCategory.OTHER && c.risk != RiskLevel.NORMAL
        }

        else -> {
            // The cast still throws ClassCastException when the argument is not a String.
            p1 as String;
            Unit
        }
    }

    companion object {
        @JvmField
        val categoryFilter = FilterLambda(0)

        @JvmField
        val textCallback = FilterLambda(1)
    }
}
