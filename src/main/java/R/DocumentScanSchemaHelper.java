/*
 * Creates, validates and opens the SQLite schema that Room manages for the single document_scans
 * table, on behalf of the database object passed in. Room's open helper calls createAllTables on a
 * fresh file, dropAllTables on destructive migration, and onValidateSchema to compare the live
 * table with the expected shape. It calls onOpen once the connection is ready. Each lifecycle step
 * forwards to the callbacks registered on that database object, which is shared state: onOpen
 * stores the connection into it and starts its invalidation tracker.
 */
package R;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalvovio.feature.valvono.data.DocumentScanDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class DocumentScanSchemaHelper extends RoomOpenHelper.Delegate {
    public final DocumentScanDatabase_Impl database;

    /**
     * The 3 passed to the base class is the schema version that Room compares with the file's
     * stored version to decide whether to migrate.
     */
    public DocumentScanSchemaHelper(DocumentScanDatabase_Impl documentScanDatabase_Impl) {
        super(3);
        this.database = documentScanDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Column names, types and NOT NULL flags here must match the TableInfo built in
        // onValidateSchema, or opening fails validation. thumbnailPath is the only nullable
        // column, and id is the text primary key.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `document_scans` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `documentType` TEXT NOT NULL, `source` TEXT NOT NULL, `saveState` TEXT NOT NULL, `primaryFilePath` TEXT NOT NULL, `thumbnailPath` TEXT, `pageCount` INTEGER NOT NULL, `fileSizeBytes` INTEGER NOT NULL, `hasWatermarkCopy` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastOpenedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema's identity hash so that later opens can detect a schema that changed
        // without a version bump. The hash must change whenever the CREATE statement does.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b2b5f8b4b830e1240e21b2b3dd6e62f')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `document_scans`");
        // Callbacks run only after the table is dropped, so onDestructiveMigration sees the
        // emptied database. A null list means no callbacks are notified.
        List callbacks = DocumentScanDatabase_Impl.getCallbacks(this.database);
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Forwards first-time creation to the registered callbacks and does nothing when the list
        // is null.
        List callbacksView = DocumentScanDatabase_Impl.getCallbacksView(this.database);
        if (callbacksView != null) {
            Iterator it = callbacksView.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The connection is stored on the database first, then its invalidation tracker is
        // started, and only then are callbacks notified. This way callbacks see a fully opened
        // database.
        DocumentScanDatabase_Impl.setDatabase(this.database, supportSQLiteDatabase);
        this.database.internalInitInvalidationTracker(supportSQLiteDatabase);
        List callbacksAlt = DocumentScanDatabase_Impl.getCallbacksAlt(this.database);
        if (callbacksAlt != null) {
            Iterator it = callbacksAlt.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Clears full-text-search sync triggers before migrations run, as Room expects. The schema
        // created above has no FTS table.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Expected shape of document_scans, with 13 columns. In each Column the boolean is the NOT
        // NULL flag and the following int is the primary-key position, which is 1 only for id. No
        // default values are expected.
        HashMap hashMap = new HashMap(13);
        hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        hashMap.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        hashMap.put("documentType", new TableInfo.Column("documentType", "TEXT", true, 0, null, 1));
        hashMap.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
        hashMap.put("saveState", new TableInfo.Column("saveState", "TEXT", true, 0, null, 1));
        hashMap.put("primaryFilePath", new TableInfo.Column("primaryFilePath", "TEXT", true, 0, null, 1));
        hashMap.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, 1));
        hashMap.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, null, 1));
        hashMap.put("fileSizeBytes", new TableInfo.Column("fileSizeBytes", "INTEGER", true, 0, null, 1));
        hashMap.put("hasWatermarkCopy", new TableInfo.Column("hasWatermarkCopy", "INTEGER", true, 0, null, 1));
        hashMap.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        hashMap.put("lastOpenedAt", new TableInfo.Column("lastOpenedAt", "INTEGER", true, 0, null, 1));
        // Empty foreign-key and index sets are expected alongside the columns.
        TableInfo tableInfo = new TableInfo("document_scans", hashMap, new HashSet(0), new HashSet(0));
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "document_scans");
        // A mismatch returns an invalid result whose message holds the expected and the found
        // table descriptions, and Room then refuses to open the database.
        if (tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, "document_scans(com.dalvovio.feature.valvono.data.DocumentScanEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
    }
}
