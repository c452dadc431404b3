/*
 * Declares the Room database for homework items and their attachments at schema version 2, exposes
 * its DAO, and offers one migration from version 1 under two names.
 */
package com.dalvovio.feature.homework.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import app.account.store.LearningCloudMigration

@Database(
    entities = [HomeworkItemEntity::class, HomeworkAttachmentEntity::class],
    version = 2,
    exportSchema = true,
)
abstract class HomeworkDatabase : RoomDatabase() {
    abstract fun homeworkDao(): HomeworkDao

    companion object {
        /** v1 → v2 迁移。 */
        @JvmField
        val MIGRATION_1_2 = LearningCloudMigration(1, 2, 3)

        /**
         * Returns the same object as MIGRATION_1_2, typed as Room's Migration.
         */
        val migration1To2: Migration get() = MIGRATION_1_2
    }
}
