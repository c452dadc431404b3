/*
 * Composable entry point that hands every argument unchanged to ImmersiveEditorContent, adding no
 * state or logic of its own.
 */
package app.garviro.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.collage.model.CollageImage
import com.dalvovio.feature.garviro.ui.GarviRoViewModel

@Composable
fun GarviRoContent(
    modifier: Modifier,
    state: GarviRoState,
    items: List<CollageImage>,
    onResult: (GarviRoResult) -> Unit,
    onOpenAlbum: () -> Unit,
    onPreview: () -> Unit,
    onCancelExport: () -> Unit,
    onAction: (GarviRoViewModel.Action) -> Unit,
    onOrderChange: (List<CollageImage>) -> Unit,
    onTileAction: (GarviRoViewModel.Action.TileAction) -> Unit,
    onRemove: (String) -> Unit,
    onRetry: () -> Unit,
) {
    // Arguments are passed by position, so their order must match ImmersiveEditorContent's
    // parameters. Reordering either side could silently swap same-typed callbacks such as
    // onOpenAlbum and onPreview.
    ImmersiveEditorContent(
        modifier,
        state,
        items,
        onResult,
        onOpenAlbum,
        onPreview,
        onCancelExport,
        onAction,
        onOrderChange,
        onTileAction,
        onRemove,
        onRetry,
    )
}
