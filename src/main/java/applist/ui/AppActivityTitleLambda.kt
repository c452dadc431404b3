/*
 * Defines a composable lambda that shows the app activity section title as semibold text in
 * ActivityTitleColor.
 */
package applist.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

val AppActivityTitleLambda: @Composable () -> Unit = {
    Text(
        text = "应用动态",
        color = ActivityTitleColor,
        fontWeight = FontWeight.SemiBold
    )
}
