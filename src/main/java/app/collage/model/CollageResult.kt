/*
 * Describes a written collage file with its pixel size, byte size, creation time and optional
 * downgrade reason.
 */
package app.collage.model

import java.io.File

data class CollageResult(
    val file: File,
    val width: Int,
    val height: Int,
    val sizeBytes: Long,
    val createdAtMillis: Long,
    val downgradeReason: String?
)
