package com.dalvovio.feature.deeplink.data

import androidx.room.Database
import androidx.room.RoomDatabase
import app.database.queries.DeepLinkDaoHolder
import app.database.queries.DeepLinkHistoryEntity

/**
 * deep_link_history.db: the saved deep-link attempts. Changing the entity requires raising the
 * version together with a migration; the schema is not exported.
 */
@Database(entities = [DeepLinkHistoryEntity::class], version = 1, exportSchema = false)
abstract class DeepLinkDatabase : RoomDatabase() {
    abstract fun deepLinkDao(): DeepLinkDaoHolder
}
