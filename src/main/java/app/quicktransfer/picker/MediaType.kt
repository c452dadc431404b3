package app.quicktransfer.picker

/** What the media picker offers. */
enum class MediaType {
    IMAGE,
    VIDEO,
}
