package session

/** Where a stored watermark record's picture came from (document_scans.source). */
enum class PageSource { CAMERA, GALLERY, OTHER }
