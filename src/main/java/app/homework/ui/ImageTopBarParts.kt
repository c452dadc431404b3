package app.homework.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.imagegrid.ui.ImageGridUiState
import app.valvono.screen.LaunchPickerAction

/** Title of the image collage bar. */
@Composable
fun GarviRoTitle() {
    Text("图片拼接")
}

/**
 * Action of the image grid bar: changing the image is offered only in the editor with a preview
 * loaded, and it is disabled while work is running.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun RowScope.ImageGridActions(state: State<*>, launcher: ManagedActivityResultLauncher<*, *>) {
    val ui = state.value as ImageGridUiState
    if (ui.preview != null && !ui.showResult) {
        TextButton(
            onClick = LaunchPickerAction(launcher as ManagedActivityResultLauncher<Any?, *>, 4),
            enabled = !ui.isWorking,
        ) {
            Text("换图")
        }
    }
}
