/*
 * Produces the SQL text for one of fifteen reusable write statements that Room shares across
 * calls, picked by queryIndex; callers acquire the statement, bind its ? placeholders left to
 * right, execute it and release it.
 */
package app.database.queries;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SharedWriteStatement extends SharedSQLiteStatement {
    // Selects which shared SQL statement this instance produces.
    public final int queryIndex;

    @Override
    public final String createQuery() {
        // Room calls this only when it compiles a new statement, then reuses the compiled one.
        switch (queryIndex) {
            case 0:
                return "DELETE FROM deep_link_history";
            case 1:
                // Keeps only the newest rows by updatedAt: with 25 rows and the limit bound to 20,
                // the subquery returns 20 ids and the 5 oldest are deleted; a limit of 0 deletes
                // every row.
                return "DELETE FROM deep_link_history WHERE id NOT IN (SELECT id FROM deep_link_history ORDER BY updatedAt DESC LIMIT ?)";
            case 2:
                return "DELETE FROM document_scans WHERE id = ?";
            case 3:
                return "DELETE FROM learning_cloud_items WHERE userId = ?";
            case 4:
                return "DELETE FROM learning_cloud_items WHERE userId=? AND itemId=?";
            case 5:
                return "DELETE FROM learning_cloud_upload_tasks WHERE taskId = ?";
            case 6:
                return "DELETE FROM learning_cloud_upload_tasks WHERE userId = ?";
            case 7:
                return "UPDATE homework_items SET migrationState = ?, cloudItemId = ? WHERE id = ?";
            case 8:
                // Six placeholders: status, printedAt, completedAt, archivedAt and
                // generatedPdfPath, then the row id last.
                return "UPDATE homework_items SET status = ?, printedAt = ?, completedAt = ?, archivedAt = ?, generatedPdfPath = ? WHERE id = ?";
            case 9:
                return "DELETE FROM homework_items WHERE id = ?";
            case 10:
                return "DELETE FROM transfer_sessions WHERE sessionId = ?";
            case 11:
                return "DELETE FROM transfer_sessions";
            case 12:
                return "DELETE FROM transfer_files WHERE sessionId = ?";
            case 13:
                return "DELETE FROM favorite_devices WHERE deviceId = ?";
            default:
                // Every index above 13, and any negative one, gives this update.
                return "UPDATE favorite_devices SET lastConnectedTime = ? WHERE deviceId = ?";
        }
    }

    public SharedWriteStatement(RoomDatabase database, int i) {
        super(database);
        this.queryIndex = i;
    }
}
