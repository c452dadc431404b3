package app.collage.model

/**
 * Progress of an image import: done of total uris handled, imported and skipped so far.
 */
open class ImportProgress(
    val done: Int,
    val total: Int,
    val imported: Int,
    val skipped: Int,
) {
    object Idle : ImportProgress(0, 0, 0, 0)

    class Importing(done: Int, total: Int, imported: Int, skipped: Int) :
        ImportProgress(done, total, imported, skipped)

    class Finished(imported: Int, skipped: Int) :
        ImportProgress(imported + skipped, imported + skipped, imported, skipped)
}
