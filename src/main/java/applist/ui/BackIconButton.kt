/*
 * Draws only a back arrow icon with a content description for accessibility; no click handling is
 * attached here.
 */
package applist.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object BackIconButton {
    @Composable
    operator fun invoke() {
        Icon(Icons.Default.ArrowBack, contentDescription = "返回")
    }
}
