package app.picker

/** The kind of media a [MediaPickContract] asks the picker for. */
enum class MediaKind {
    IMAGE,
    VIDEO,
}
