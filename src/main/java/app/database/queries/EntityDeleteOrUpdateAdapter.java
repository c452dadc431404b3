/*
 * Builds and binds the SQL that Room's deletion-or-update adapter runs for one entity, with
 * tableIndex choosing both the statement text and how the entity's fields fill its placeholders.
 * createQuery and bind must agree: the placeholder positions in each string match the bind calls
 * in the case with the same number. Indices 0 and 1 delete by primary key, and 2 and 3 rewrite
 * every column of a row matched by its key. The adapter's handle call acquires the statement,
 * binds the entity, executes it and releases it.
 */
package app.database.queries;

import app.account.store.UploadTaskEntity;

import ads.text.ModifierHelper;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvovio.feature.valvono.data.DocumentScanEntity;

/**
 * tableIndex is final, so one instance serves exactly one statement shape.
 */
public final class EntityDeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    // Selects the table and operation (delete or update) this adapter performs.
    public final int tableIndex;

    @Override
    public final String createQuery() {
        // Room calls this when it compiles a new statement, so the text for a given tableIndex
        // must stay constant.
        switch (tableIndex) {
            case 0:
                return "DELETE FROM `deep_link_history` WHERE `id` = ?";
            case 1:
                return "DELETE FROM `document_scans` WHERE `id` = ?";
            case 2:
                // UPDATE OR ABORT makes a constraint conflict fail this statement and undo its own
                // changes rather than replacing rows; the id is both set at position 1 and matched
                // at position 14.
                return "UPDATE OR ABORT `document_scans` SET `id` = ?,`title` = ?,`type` = ?,`documentType` = ?,`source` = ?,`saveState` = ?,`primaryFilePath` = ?,`thumbnailPath` = ?,`pageCount` = ?,`fileSizeBytes` = ?,`hasWatermarkCopy` = ?,`createdAt` = ?,`lastOpenedAt` = ? WHERE `id` = ?";
            case 3:
                // Fifteen placeholders: the fourteen columns in order, then taskId again for the
                // WHERE clause.
                return "UPDATE OR ABORT `learning_cloud_upload_tasks` SET `taskId` = ?,`userId` = ?,`itemId` = ?,`displayName` = ?,`mimeType` = ?,`sourcePath` = ?,`sizeBytes` = ?,`state` = ?,`expiresAt` = ?,`updatedAt` = ?,`legacyItemId` = ?,`remoteFileId` = ?,`checksum` = ?,`putCompleted` = ? WHERE `taskId` = ?";
            default:
                // Returned for every index above 3 and for any negative one.
                return "UPDATE OR ABORT `homework_items` SET `id` = ?,`title` = ?,`childNickname` = ?,`subject` = ?,`status` = ?,`receivedAt` = ?,`printedAt` = ?,`completedAt` = ?,`archivedAt` = ?,`generatedPdfPath` = ?,`storageBytes` = ?,`migrationState` = ?,`cloudItemId` = ? WHERE `id` = ?";
        }
    }

    /**
     * The database goes to Room's base adapter, which compiles the statement from createQuery.
     */
    public EntityDeleteOrUpdateAdapter(RoomDatabase database, int tableIndex) {
        super(database);
        this.tableIndex = tableIndex;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Each case casts entity to the type its table expects; any other type throws
        // ClassCastException before anything is bound.
        switch (tableIndex) {
            case 0:
                // Only the key is bound because the DELETE has a single placeholder; a null id
                // binds NULL, and `id = NULL` matches no row.
                String str = ((DeepLinkHistoryEntity) entity).id;
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                return;
            case 1:
                String str2 = ((DocumentScanEntity) entity).getId();
                if (str2 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str2);
                }
                return;
            case 2:
                // Positions 1 to 13 follow the SET list order, so getTag fills `type`, getMode
                // fills `documentType`, getFilePath fills `primaryFilePath`, isFavorite fills
                // `hasWatermarkCopy` and getUpdatedAt fills `lastOpenedAt`.
                DocumentScanEntity documentScanEntity = (DocumentScanEntity) entity;
                if (documentScanEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, documentScanEntity.getId());
                }
                if (documentScanEntity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, documentScanEntity.getTitle());
                }
                if (documentScanEntity.getTag() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, documentScanEntity.getTag());
                }
                if (documentScanEntity.getMode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, documentScanEntity.getMode());
                }
                if (documentScanEntity.getSource() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, documentScanEntity.getSource());
                }
                if (documentScanEntity.getSaveState() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, documentScanEntity.getSaveState());
                }
                if (documentScanEntity.getFilePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, documentScanEntity.getFilePath());
                }
                if (documentScanEntity.getThumbnailPath() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, documentScanEntity.getThumbnailPath());
                }
                statement.bindLong(9, documentScanEntity.getPageCount());
                statement.bindLong(10, documentScanEntity.getFileSize());
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
                statement.bindLong(11, (long) (documentScanEntity.isFavorite() ? 1 : 0));
                statement.bindLong(12, documentScanEntity.getCreatedAt());
                statement.bindLong(13, documentScanEntity.getUpdatedAt());
                // The WHERE key is read from the same getId as position 1, so the row is updated
                // in place without changing its id.
                if (documentScanEntity.getId() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, documentScanEntity.getId());
                }
                return;
            case 3:
                // String fields are checked for null before binding; sizeBytes, expiresAt and
                // updatedAt go straight to bindLong.
                UploadTaskEntity uploadTaskEntity = (UploadTaskEntity) entity;
                if (uploadTaskEntity.taskId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uploadTaskEntity.taskId);
                }
                if (uploadTaskEntity.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, uploadTaskEntity.userId);
                }
                if (uploadTaskEntity.itemId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, uploadTaskEntity.itemId);
                }
                if (uploadTaskEntity.displayName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, uploadTaskEntity.displayName);
                }
                if (uploadTaskEntity.mimeType == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, uploadTaskEntity.mimeType);
                }
                if (uploadTaskEntity.sourcePath == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, uploadTaskEntity.sourcePath);
                }
                statement.bindLong(7, uploadTaskEntity.sizeBytes);
                if (uploadTaskEntity.state == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, uploadTaskEntity.state);
                }
                statement.bindLong(9, uploadTaskEntity.expiresAt);
                statement.bindLong(10, uploadTaskEntity.updatedAt);
                if (uploadTaskEntity.legacyItemId == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, uploadTaskEntity.legacyItemId);
                }
                if (uploadTaskEntity.remoteFileId == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, uploadTaskEntity.remoteFileId);
                }
                if (uploadTaskEntity.checksum == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, uploadTaskEntity.checksum);
                }
                // putCompleted true becomes 1, false becomes 0.
                statement.bindLong(14, (long) (uploadTaskEntity.putCompleted ? 1 : 0));
                // Position 15 is the WHERE taskId, so a task row is matched by the same key it is
                // rewritten with.
                if (uploadTaskEntity.taskId == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, uploadTaskEntity.taskId);
                }
                return;
            default:
                // Any index not handled above ends by throwing what ModifierHelper.toThrowable
                // returns for the entity, cast to RuntimeException.
                throw (RuntimeException) ModifierHelper.toThrowable(entity);
        }
    }
}
