package com.dalvovio.feature.valvono.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of document_scans (schema: R/DocumentScanSchemaHelper.java). */
@Entity(tableName = "document_scans")
data class DocumentScanEntity(
    @PrimaryKey val id: String,
    val title: String,
    @ColumnInfo(name = "type") val tag: String,
    @ColumnInfo(name = "documentType") val mode: String,
    val source: String,
    val saveState: String,
    @ColumnInfo(name = "primaryFilePath") val filePath: String,
    val thumbnailPath: String?,
    val pageCount: Int,
    @ColumnInfo(name = "fileSizeBytes") val fileSize: Long,
    @ColumnInfo(name = "hasWatermarkCopy") val isFavorite: Boolean,
    val createdAt: Long,
    @ColumnInfo(name = "lastOpenedAt") val updatedAt: Long,
)
