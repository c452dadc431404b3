/*
 * Picks one of four tag composables by kind. Kinds 0 to 2 are explicit, and every other value
 * falls through to StatusTag. The title and both colors are passed on.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import applist.ui.Tag
import applist.ui.ArchiveTag
import signature.ui.StatusTag

@Composable
fun ComposableSwitchLambda(kind: Int, title: String, lightColor: Long, darkColor: Long) {
    when (kind) {
        // The Long colors are reinterpreted as ULong, so Color(ULong) receives the packed value
        // bit for bit.
        0 -> LegalScreens.Tag(title, Color(lightColor.toULong()), Color(darkColor.toULong()))

        1 -> Tag(title, Color(lightColor.toULong()), Color(darkColor.toULong()))

        2 -> ArchiveTag(title, Color(lightColor.toULong()), Color(darkColor.toULong()))

        else -> StatusTag(title, Color(lightColor.toULong()), Color(darkColor.toULong()))
    }
}
