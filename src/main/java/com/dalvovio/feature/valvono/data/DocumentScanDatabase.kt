/*
 * Declares the Room database at schema version 3 with one table, document_scans, reached only
 * through scanDao.
 */
package com.dalvovio.feature.valvono.data

import androidx.room.Database
import androidx.room.RoomDatabase

/** document_scan.db: the saved privacy-watermark records. */
@Database(entities = [DocumentScanEntity::class], version = 3, exportSchema = false)
abstract class DocumentScanDatabase : RoomDatabase() {
    abstract fun scanDao(): DocumentScanDao
}
