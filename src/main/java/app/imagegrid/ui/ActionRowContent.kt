/*
 * Lays out two text buttons side by side from the start edge, and both get the dialog's visibility
 * state: the first button hands it to StateResetAction with 15, the second to
 * OverlayPermissionAction with the context and 1.
 */
@file:Suppress("UNCHECKED_CAST")

package app.imagegrid.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import app.settings.ui.OverlayPermissionAction
import account.ui.StateResetAction

class ActionRowContent(
    private val dialogVisible: MutableState<Boolean>,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            content = {
                TextButton(onClick = StateResetAction(dialogVisible as MutableState<Any?>, 15), content = ButtonLambdas.third)
                TextButton(
                    onClick = OverlayPermissionAction(context, dialogVisible, 1),
                    content = ButtonLambdas.fourth
                )
            })
    }
}
