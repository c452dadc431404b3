/*
 * Bundles a text and three untyped arguments with a kind code. On invoke, it casts the arguments
 * back and forwards them to one of four composables. The kind chosen at construction fixes which
 * slot must hold which type. A value of the wrong type fails only when its cast runs inside
 * invoke, not when the object is built.
 */
package app.theme

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.settings.ui.StaticPage
import applist.ui.ShareAppsMessage
import signature.ui.HashItem

class ComposableActionWrapper(
    private val text: String,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val changed: Int,
    private val flags: Int,
    private val kind: Int,
) {

    /**
     * Builds kind 0. The title goes to the first slot and the modifier to the second, which
     * matches the casts in the sectionHeader branch.
     */
    constructor(
        value: String,
        modifier: Modifier.Companion,
        title: String,
        onClick: () -> Unit,
        changed: Int,
        flags: Int
    ) : this(
        value,
        title as Any?,
        modifier as Any?,
        onClick as Any?,
        changed,
        flags,
        0
    )

    @Composable
    operator fun invoke() {
        // Any kind other than 0, 1 or 2 reaches HashItem.
        when (kind) {
            0 -> sectionHeader(
                this.text,
                second as Modifier.Companion,
                first as String,
                third as () -> Unit
            )

            1 -> StaticPage(
                this.text,
                first as () -> Unit,
                second as @Composable
                        () -> Unit,
                third as @Composable
                        ColumnScope.() -> Unit,
            )
            2 -> ShareAppsMessage(
                this.text,
                first as String,
                second as String,
                third as () -> Unit
            )

            else -> HashItem(
                this.text,
                first as String,
                second as (String, String) -> Unit,
                third as String,
            )
        }
    }
}
