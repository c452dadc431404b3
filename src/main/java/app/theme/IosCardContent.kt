/*
 * Wraps caller content in a Column padded by Dimens.cardPadding and stacked from the top, running
 * it in ColumnScope so children can use weight and alignment.
 */
package app.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun iosCardContent(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.padding(Dimens.cardPadding),
        verticalArrangement = Arrangement.Top,
    ) { content() }
}
