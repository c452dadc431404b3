package app.account.store

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema steps of the two learning databases; kind picks the step. Kinds 0 to 2 move the cloud
 * cache to its next version by rebuilding its tables, which the next sync fills again. Kind 3
 * adds the cloud migration columns to the local homework items.
 */
class LearningCloudMigration(startVersion: Int, endVersion: Int, private val kind: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (kind) {
            0, 1, 2 -> {
                db.execSQL("DROP TABLE IF EXISTS `learning_cloud_items`")
                db.execSQL("DROP TABLE IF EXISTS `learning_cloud_upload_tasks`")
                db.execSQL(CREATE_ITEMS)
                db.execSQL(CREATE_UPLOAD_TASKS)
            }
            else -> {
                db.execSQL("ALTER TABLE `homework_items` ADD COLUMN `migrationState` TEXT NOT NULL DEFAULT 'LOCAL_ONLY'")
                db.execSQL("ALTER TABLE `homework_items` ADD COLUMN `cloudItemId` TEXT")
            }
        }
    }

    companion object {
        const val CREATE_ITEMS = "CREATE TABLE IF NOT EXISTS `learning_cloud_items` (`userId` TEXT NOT NULL, `itemId` TEXT NOT NULL, `title` TEXT NOT NULL, `childNickname` TEXT, `subject` TEXT, `status` TEXT NOT NULL, `receivedAt` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `storageBytes` INTEGER NOT NULL, `attachmentCount` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`userId`, `itemId`))"
        const val CREATE_UPLOAD_TASKS = "CREATE TABLE IF NOT EXISTS `learning_cloud_upload_tasks` (`taskId` TEXT NOT NULL, `userId` TEXT NOT NULL, `itemId` TEXT NOT NULL, `displayName` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `sourcePath` TEXT NOT NULL, `sizeBytes` INTEGER NOT NULL, `state` TEXT NOT NULL, `expiresAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `legacyItemId` TEXT, `remoteFileId` TEXT, `checksum` TEXT, `putCompleted` INTEGER NOT NULL, PRIMARY KEY(`taskId`))"
    }
}
