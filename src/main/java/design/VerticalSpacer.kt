/*
 * Inserts an empty gap of a fixed height. The modifier has no default, so every caller passes one.
 */
package design

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Empty vertical gap of [height]. */
@Composable
fun VerticalSpacer(height: Dp, modifier: Modifier) {
    Spacer(modifier.height(height))
}
