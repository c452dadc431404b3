package app.qrcode2

/** Kind of site a scanned link points to, read from its host (app/qrcode/ui/ResultCard.kt). */
enum class LinkCategory { Shopping, Code, Map, Media, Social, Document, Web }
