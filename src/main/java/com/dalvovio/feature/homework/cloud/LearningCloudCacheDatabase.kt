/*
 * Declares the Room database behind the per-user cloud cache: one item table and one upload-task
 * table at schema version 4, one DAO, and three step migrations that carry an older file up to
 * version 4.
 */
package com.dalvovio.feature.homework.cloud

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import app.account.store.CacheDao
import app.account.store.LearningCloudItemEntity
import app.account.store.LearningCloudMigration
import app.account.store.UploadTaskEntity

/** Per-user cache of cloud items and the queue of files waiting to be uploaded. */
@Database(
    entities = [LearningCloudItemEntity::class, UploadTaskEntity::class],
    version = 4,
    exportSchema = false,
)
abstract class LearningCloudCacheDatabase : RoomDatabase() {
    abstract fun cacheDao(): CacheDao

    companion object {
        /**
         * Each step covers one version jump, so a version 1 file passes through all three in
         * order.
         */
        @JvmField
        val MIGRATION_1_2: Migration = LearningCloudMigration(1, 2, 0)

        @JvmField
        val MIGRATION_2_3: Migration = LearningCloudMigration(2, 3, 1)

        @JvmField
        val MIGRATION_3_4: Migration = LearningCloudMigration(3, 4, 2)
    }
}
