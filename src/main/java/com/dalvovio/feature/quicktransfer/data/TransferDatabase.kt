/*
 * Room database holding the ContentItem, TransferFile and TransferEntry tables at schema version
 * 1, with no schema export; transferDao gives access to them.
 */
package com.dalvovio.feature.quicktransfer.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import network.AdBiddingBridge
import app.transfer.TransferEntry
import app.quicktransfer.store.TransferDaoImpl
import app.transfer.ContentItem
import app.transfer.TransferFile

@Database(
    entities = [
        ContentItem::class,
        TransferFile::class,
        TransferEntry::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * Room uses the converters of AdBiddingBridge for column types it cannot store itself.
 */
@TypeConverters(AdBiddingBridge::class)
abstract class TransferDatabase : RoomDatabase() {
    abstract fun transferDao(): TransferDaoImpl
}
