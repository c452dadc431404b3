/*
 * Groups the editor's settings into one immutable value, with layoutId optional.
 */
package app.collage.model

data class CollageEditorConfig(
    val mode: CollageMode,
    val preset: EditorPreset,
    val aspectRatio: AspectRatio,
    val layoutId: String?,
    val gridSpacing: GridSpacing,
    val backgroundArgb: Int
)
