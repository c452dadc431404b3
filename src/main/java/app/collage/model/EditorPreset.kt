package app.collage.model

/**
 * Output quality preset of the editor.
 */
enum class EditorPreset { High }
