package session

import java.io.File

/**
 * A privacy-watermark session in the cache: its directory and the page images taken or imported
 * into it (WatermarkRepository.createSession).
 */
data class CaptureResult(
    @JvmField val id: String,
    val title: String,
    val plan: Plan,
    val source: PageSource,
    @JvmField val dir: File,
    @JvmField val pages: List<File>,
    val createdAt: Long,
)
