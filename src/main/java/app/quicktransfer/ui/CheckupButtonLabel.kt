/*
 * Shows the checkup button's label as white text, for use inside a button's row content.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.CheckupButtonLabel() {
    Text(text = "快速体检", color = Color.White)
}
