/*
 * Supplies the insert SQL and field binding that Room's insertion adapter needs for one of seven
 * tables, chosen by tableIndex. Each query is INSERT OR REPLACE, so inserting a row whose primary
 * or unique key already exists deletes the old row and writes the new one instead of failing.
 * Room's insert call acquires the statement, calls bind with the entity, executes it and releases
 * it, so bind must fill every placeholder of the matching createQuery string in column order. Only
 * indices 0 to 3 have bind cases that write values.
 */
package app.database.queries;

import app.account.store.LearningCloudItemEntity;
import app.account.store.UploadTaskEntity;

import ads.text.ModifierHelper;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvovio.feature.valvono.data.DocumentScanEntity;

/**
 * tableIndex is final, so each adapter instance inserts into exactly one table.
 */
public final class EntityInsertAdapter extends EntityInsertionAdapter {
    // Selects the table whose insert statement and binding this adapter uses.
    public final int tableIndex;

    @Override
    public final String createQuery() {
        // Room calls this when compiling a new statement, so the text for a given index must not
        // change.
        switch (tableIndex) {
            case 0:
                // Nine placeholders, in the order bind case 0 fills them: id first, updatedAt
                // last.
                return "INSERT OR REPLACE INTO `deep_link_history` (`id`,`url`,`action`,`packageName`,`browsableEnabled`,`chooserEnabled`,`lastResult`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 1:
                // Thirteen columns; bind case 1 fills them in this order from the scan entity's
                // getters.
                return "INSERT OR REPLACE INTO `document_scans` (`id`,`title`,`type`,`documentType`,`source`,`saveState`,`primaryFilePath`,`thumbnailPath`,`pageCount`,`fileSizeBytes`,`hasWatermarkCopy`,`createdAt`,`lastOpenedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 2:
                // userId and itemId lead the column list; bind case 2 fills them at positions 1
                // and 2.
                return "INSERT OR REPLACE INTO `learning_cloud_items` (`userId`,`itemId`,`title`,`childNickname`,`subject`,`status`,`receivedAt`,`revision`,`storageBytes`,`attachmentCount`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                // Fourteen columns, the same list the update adapter sets, without a trailing
                // WHERE key.
                return "INSERT OR REPLACE INTO `learning_cloud_upload_tasks` (`taskId`,`userId`,`itemId`,`displayName`,`mimeType`,`sourcePath`,`sizeBytes`,`state`,`expiresAt`,`updatedAt`,`legacyItemId`,`remoteFileId`,`checksum`,`putCompleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                // Thirteen homework_items columns, id first and cloudItemId last.
                return "INSERT OR REPLACE INTO `homework_items` (`id`,`title`,`childNickname`,`subject`,`status`,`receivedAt`,`printedAt`,`completedAt`,`archivedAt`,`generatedPdfPath`,`storageBytes`,`migrationState`,`cloudItemId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                // Seven homework_attachments columns, with itemId second.
                return "INSERT OR REPLACE INTO `homework_attachments` (`id`,`itemId`,`displayName`,`mimeType`,`localPath`,`sortOrder`,`sizeBytes`) VALUES (?,?,?,?,?,?,?)";
            default:
                // Every index above 5, and any negative index, falls through to this
                // favorite_devices insert.
                return "INSERT OR REPLACE INTO `favorite_devices` (`deviceId`,`deviceName`,`deviceModel`,`lastConnectedTime`) VALUES (?,?,?,?)";
        }
    }

    /**
     * i becomes tableIndex; the database goes to Room's base adapter, which compiles the statement
     * from createQuery.
     */
    public EntityInsertAdapter(RoomDatabase database, int i) {
        super(database);
        this.tableIndex = i;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Each case casts entity to its table's type, so passing another type throws
        // ClassCastException before any value is bound.
        switch (tableIndex) {
            case 0:
            {
                // Each string field is checked first because a null must go through bindNull
                // rather than bindString.
                DeepLinkHistoryEntity entity2 = (DeepLinkHistoryEntity) entity;
                if (entity2.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity2.id);
                }
                if (entity2.url == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity2.url);
                }
                if (entity2.action == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity2.action);
                }
                if (entity2.packageName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity2.packageName);
                }
                // Booleans are stored as 1 or 0: an entity with browsableEnabled true and
                // chooserEnabled false binds 1 at position 5 and 0 at position 6.
                statement.bindLong(5, (long) (entity2.browsableEnabled ? 1 : 0));
                statement.bindLong(6, (long) (entity2.chooserEnabled ? 1 : 0));
                if (entity2.lastResult == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity2.lastResult);
                }
                // createdAt and updatedAt go in as longs without a null check.
                statement.bindLong(8, entity2.createdAt);
                statement.bindLong(9, entity2.updatedAt);
                // Returning here keeps the case from falling into the next table's binding.
                return;
            }
            case 1:
            {
                // Positions 1 to 13 follow the column list, so getTag fills `type`, getMode fills
                // `documentType`, getFilePath fills `primaryFilePath`, isFavorite fills
                // `hasWatermarkCopy` and getUpdatedAt fills `lastOpenedAt`.
                DocumentScanEntity entity3 = (DocumentScanEntity) entity;
                if (entity3.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity3.getId());
                }
                if (entity3.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity3.getTitle());
                }
                if (entity3.getTag() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity3.getTag());
                }
                if (entity3.getMode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity3.getMode());
                }
                if (entity3.getSource() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity3.getSource());
                }
                if (entity3.getSaveState() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity3.getSaveState());
                }
                if (entity3.getFilePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity3.getFilePath());
                }
                if (entity3.getThumbnailPath() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity3.getThumbnailPath());
                }
                statement.bindLong(9, entity3.getPageCount());
                statement.bindLong(10, entity3.getFileSize());
                // isFavorite becomes 1 or 0 in an integer column.
                statement.bindLong(11, (long) (entity3.isFavorite() ? 1 : 0));
                statement.bindLong(12, entity3.getCreatedAt());
                statement.bindLong(13, entity3.getUpdatedAt());
                return;
            }
            case 2:
            {
                // The two key fields, userId and itemId, are bound first to match the column list.
                LearningCloudItemEntity entity4 = (LearningCloudItemEntity) entity;
                if (entity4.userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity4.userId);
                }
                if (entity4.itemId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity4.itemId);
                }
                if (entity4.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity4.title);
                }
                if (entity4.childNickname == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity4.childNickname);
                }
                if (entity4.subject == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity4.subject);
                }
                if (entity4.status == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity4.status);
                }
                // receivedAt, revision, storageBytes, attachmentCount and updatedAt fill positions
                // 7 to 11 as longs.
                statement.bindLong(7, entity4.receivedAt);
                statement.bindLong(8, entity4.revision);
                statement.bindLong(9, entity4.storageBytes);
                statement.bindLong(10, entity4.attachmentCount);
                statement.bindLong(11, entity4.updatedAt);
                return;
            }
            case 3:
            {
                // Same fourteen positions as the update adapter's case 3, minus the repeated
                // taskId used there for WHERE.
                UploadTaskEntity entity5 = (UploadTaskEntity) entity;
                if (entity5.taskId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity5.taskId);
                }
                if (entity5.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity5.userId);
                }
                if (entity5.itemId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity5.itemId);
                }
                if (entity5.displayName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity5.displayName);
                }
                if (entity5.mimeType == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity5.mimeType);
                }
                if (entity5.sourcePath == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity5.sourcePath);
                }
                // sizeBytes sits between string fields at position 7, so its place must match the
                // column list exactly.
                statement.bindLong(7, entity5.sizeBytes);
                if (entity5.state == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity5.state);
                }
                statement.bindLong(9, entity5.expiresAt);
                statement.bindLong(10, entity5.updatedAt);
                if (entity5.legacyItemId == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity5.legacyItemId);
                }
                if (entity5.remoteFileId == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity5.remoteFileId);
                }
                if (entity5.checksum == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity5.checksum);
                }
                // putCompleted is the last column; true binds 1 and false binds 0.
                statement.bindLong(14, (long) (entity5.putCompleted ? 1 : 0));
                return;
            }
            // For indices 4 and 5, bind throws what ModifierHelper.toThrowable returns for the
            // entity, cast to RuntimeException, so Room's insert stops before executing the
            // statement.
            case 4:
                throw (RuntimeException) ModifierHelper.toThrowable(entity);
            case 5:
                throw (RuntimeException) ModifierHelper.toThrowable(entity);
            // The same throw applies to every other index, including the favorite_devices one.
            default:
                throw (RuntimeException) ModifierHelper.toThrowable(entity);
        }
    }
}
