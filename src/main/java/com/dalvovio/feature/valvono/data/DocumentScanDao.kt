/*
 * Runs document_scans reads and writes as suspending calls through CoroutinesRoom.execute. The
 * lookup binds its id into a pooled query and runs outside a transaction, while insert and delete
 * run inside one.
 */
package com.dalvovio.feature.valvono.data

import R.ScanQueryCallable
import R.ScanWriteCallable
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

/**
 * Data access of document_scans, in the shape Room generates: queries run through
 * ScanQueryCallable, writes through ScanWriteCallable.
 */
class DocumentScanDao(@JvmField val db: RoomDatabase) {

    suspend fun findById(id: String): DocumentScanEntity? {
        // LIMIT 1 together with firstOrNull yields null when no row has this id.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM document_scans WHERE id = ? LIMIT 1", 1)
        query.bindString(1, id)
        return CoroutinesRoom.execute(db, false, null, ScanQueryCallable(this, query, 0)).firstOrNull()
    }

    suspend fun insert(entity: DocumentScanEntity) {
        CoroutinesRoom.execute(db, true, ScanWriteCallable(0, this, entity))
    }

    suspend fun deleteById(id: String) {
        CoroutinesRoom.execute(db, true, ScanWriteCallable(1, this, id))
    }
}
