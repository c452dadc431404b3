/*
 * Room open-helper delegate for the homework database at schema version 2, with two tables,
 * homework_items and homework_attachments, where attachment rows are tied to their parent item
 * through itemId. Room invokes createAllTables when creating the database, dropAllTables on
 * destructive migration, onOpen on each open and onValidateSchema to check an existing or migrated
 * schema. The lifecycle hooks forward each event to the database's RoomDatabase.Callback lists
 * when those lists are present. The DDL in createAllTables and the expected TableInfo in
 * onValidateSchema describe the same columns, keys and index, so they must be changed together
 * with the identity hash and the version.
 */
package app.files;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalvovio.feature.homework.data.HomeworkDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class HomeworkDatabaseOpenHelper extends RoomOpenHelper.Delegate {
    public final HomeworkDatabase_Impl database;

    public HomeworkDatabaseOpenHelper(HomeworkDatabase_Impl homeworkDatabase_Impl) {
        // Version 2 is what Room compares with the stored database version to decide whether
        // migrations run.
        super(2);
        this.database = homeworkDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Columns marked NOT NULL here must match the notNull flags in onValidateSchema, or
        // opening fails validation.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `homework_items` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `childNickname` TEXT, `subject` TEXT, `status` TEXT NOT NULL, `receivedAt` INTEGER NOT NULL, `printedAt` INTEGER, `completedAt` INTEGER, `archivedAt` INTEGER, `generatedPdfPath` TEXT, `storageBytes` INTEGER NOT NULL, `migrationState` TEXT NOT NULL, `cloudItemId` TEXT, PRIMARY KEY(`id`))");
        // ON DELETE CASCADE removes an item's attachments when that item row is deleted, but only
        // while foreign keys are enabled, which onOpen does.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `homework_attachments` (`id` TEXT NOT NULL, `itemId` TEXT NOT NULL, `displayName` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `localPath` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `sizeBytes` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`itemId`) REFERENCES `homework_items`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing itemId lets lookups and cascade deletes by item avoid scanning the whole table;
        // onValidateSchema expects this exact index name.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_homework_attachments_itemId` ON `homework_attachments` (`itemId`)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash that Room checks on open; it must change whenever
        // the schema above changes.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd1eaa369e3dc3c0499bca133bedd6476')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Both tables are dropped before the callbacks hear of the destructive migration;
        // room_master_table is left in place.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `homework_items`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `homework_attachments`");
        List list = HomeworkDatabase_Impl.getCallbacks(this.database);
        // A null list skips notification.
        if (list != null) {
            for (RoomDatabase.Callback onDestructiveMigration : (List<RoomDatabase.Callback>) list) {
                onDestructiveMigration.onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        List list =  HomeworkDatabase_Impl.getCallbackList(this.database);
        if (list != null) {
            for (RoomDatabase.Callback onCreate : (List<RoomDatabase.Callback>) list) {
                onCreate.onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Stores the open connection in the database object before the tracker and callbacks run.
        HomeworkDatabase_Impl.setDatabase(this.database, supportSQLiteDatabase);
        // SQLite leaves foreign keys off per connection by default, so without this the attachment
        // cascade and the itemId constraint would not be enforced.
        supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
        // Prepares Room's invalidation tracker on this connection before user callbacks run.
        this.database.internalInitInvalidationTracker(supportSQLiteDatabase);
        List list = HomeworkDatabase_Impl.getCallbackSnapshot(this.database);
        if (list != null) {
            for (RoomDatabase.Callback onOpen : (List<RoomDatabase.Callback>) list) {
                onOpen.onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Drops any FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Capacity 13 matches the thirteen columns of homework_items; each Column gives name,
        // type, notNull, primary key position (1 for id, 0 otherwise) and default value.
        HashMap hashMap = new HashMap(13);
        hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, (String) null, 1));
        hashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, (String) null, 1));
        hashMap.put("childNickname", new TableInfo.Column("childNickname", "TEXT", false, 0, (String) null, 1));
        hashMap.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, (String) null, 1));
        hashMap.put("status", new TableInfo.Column("status", "TEXT", true, 0, (String) null, 1));
        hashMap.put("receivedAt", new TableInfo.Column("receivedAt", "INTEGER", true, 0, (String) null, 1));
        hashMap.put("printedAt", new TableInfo.Column("printedAt", "INTEGER", false, 0, (String) null, 1));
        hashMap.put("completedAt", new TableInfo.Column("completedAt", "INTEGER", false, 0, (String) null, 1));
        hashMap.put("archivedAt", new TableInfo.Column("archivedAt", "INTEGER", false, 0, (String) null, 1));
        hashMap.put("generatedPdfPath", new TableInfo.Column("generatedPdfPath", "TEXT", false, 0, (String) null, 1));
        hashMap.put("storageBytes", new TableInfo.Column("storageBytes", "INTEGER", true, 0, (String) null, 1));
        hashMap.put("migrationState", new TableInfo.Column("migrationState", "TEXT", true, 0, (String) null, 1));
        hashMap.put("cloudItemId", new TableInfo.Column("cloudItemId", "TEXT", false, 0, (String) null, 1));
        // homework_items has no foreign keys and no indices, so both sets stay empty.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo tableInfo = new TableInfo("homework_items", hashMap, hashSet, hashSet2);
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "homework_items");
        // On mismatch validation stops here, so homework_attachments is not checked; the message
        // lists the expected and found structures for debugging.
        if (!tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(false, "homework_items(com.dalvovio.feature.homework.data.HomeworkItemEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        HashMap hashMap2 = new HashMap(7);
        hashMap2.put("id", new TableInfo.Column("id", "TEXT", true, 1, (String) null, 1));
        hashMap2.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("mimeType", new TableInfo.Column("mimeType", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("localPath", new TableInfo.Column("localPath", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, (String) null, 1));
        hashMap2.put("sizeBytes", new TableInfo.Column("sizeBytes", "INTEGER", true, 0, (String) null, 1));
        HashSet hashSet3 = new HashSet(1);
        // Arguments are referenced table, on-delete and on-update actions, local columns and
        // referenced columns, mirroring the REFERENCES clause in createAllTables.
        hashSet3.add(new TableInfo.ForeignKey("homework_items", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"itemId"}), Arrays.asList(new String[]{"id"})));
        HashSet hashSet4 = new HashSet(1);
        // Non-unique ascending index on itemId, matching the CREATE INDEX statement.
        hashSet4.add(new TableInfo.Index("index_homework_attachments_itemId", false, Arrays.asList(new String[]{"itemId"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo tableInfo2 = new TableInfo("homework_attachments", hashMap2, hashSet3, hashSet4);
        TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "homework_attachments");
        if (!tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(false, "homework_attachments(com.dalvovio.feature.homework.data.HomeworkAttachmentEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
        }
        // Both tables matched, so the schema is accepted with no message.
        return new RoomOpenHelper.ValidationResult(true, (String) null);
    }
}
