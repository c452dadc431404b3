/*
 * Draws one selectable picker line: a radio button, the option's label and an info button. The row
 * and the radio button both call onSelect, so tapping anywhere on the line selects it. The info
 * button handles its own click, so a tap on it calls only onDetails and does not select.
 */
package app.pickers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.options.Option

/** One option of a picker: tapping the row selects it, the info button opens its details. */
@Composable
fun OptionRow(option: Option, selected: Boolean, onSelect: () -> Unit, onDetails: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onSelect).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The radio button gets the same onSelect, so a tap on the circle matches a tap on the
        // row.
        RadioButton(selected = selected, onClick = onSelect)
        // weight(1f) gives the label the remaining width, which keeps the info button at the right
        // end.
        Text(option.label, modifier = Modifier.weight(1f))
        IconButton(onClick = onDetails) {
            Icon(Icons.Outlined.Info, contentDescription = null)
        }
    }
}
