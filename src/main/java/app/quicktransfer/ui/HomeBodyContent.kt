package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Body of the home header card: the title handed down from the home screen.
 */
@Composable
internal fun HomeBodyContent(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
        color = AppColors.subtitleColor,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall
    )
}
