/*
 * Defines reusable lazy-list item content that inserts a fixed 12 dp vertical gap wherever a list
 * needs spacing.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val TransferSendSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(12.dp))
}
