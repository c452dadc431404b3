package session

import java.io.File

/** A saved watermark image kept by the app (one row of document_scans). */
data class WatermarkRecord(
    val id: String,
    val title: String,
    val tag: String,
    val source: PageSource,
    val mode: String,
    @JvmField val file: File,
    val thumbnail: File?,
    val pageCount: Int,
    val fileSize: Long,
    val isFavorite: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
)
