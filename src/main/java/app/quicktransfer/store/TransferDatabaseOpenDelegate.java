/*
 * Room open-helper delegate for a version-1 schema of three tables: transfer sessions, their files
 * and favorite devices. Room calls createAllTables on a fresh database, dropAllTables on a
 * destructive migration, onOpen when a connection opens and onValidateSchema to compare the
 * on-disk schema with the expected one. Creation, drop and open each end by notifying the
 * callbacks registered on the shared TransferDatabase_Impl. onOpen also switches on foreign-key
 * enforcement, which the cascade from transfer_files to transfer_sessions depends on.
 */
package app.quicktransfer.store;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalvovio.feature.quicktransfer.data.TransferDatabase_Impl;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class TransferDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * Database object whose callback lists are read here and to which the opened connection is
     * attached.
     */
    public final TransferDatabase_Impl database;

    public TransferDatabaseOpenDelegate(TransferDatabase_Impl transferDatabase_Impl) {
        // 1 is the schema version handed to RoomOpenHelper.Delegate.
        super(1);
        this.database = transferDatabase_Impl;
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Each session row is keyed by sessionId; the nullable columns here (peerDeviceModel,
        // endTime) must stay nullable in onValidateSchema or validation fails.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `transfer_sessions` (`sessionId` TEXT NOT NULL, `role` TEXT NOT NULL, `peerDeviceName` TEXT NOT NULL, `peerDeviceModel` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `totalSize` INTEGER NOT NULL, `transferredSize` INTEGER NOT NULL, `fileCount` INTEGER NOT NULL, `completedFileCount` INTEGER NOT NULL, `state` TEXT NOT NULL, `isLanMode` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `transfer_files` (`fileId` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `fileName` TEXT NOT NULL, `fileType` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `localUri` TEXT, `md5` TEXT, `transferredSize` INTEGER NOT NULL, `totalChunks` INTEGER NOT NULL, `completedChunks` INTEGER NOT NULL, `lastAckedChunk` INTEGER NOT NULL, `state` TEXT NOT NULL, PRIMARY KEY(`fileId`), FOREIGN KEY(`sessionId`) REFERENCES `transfer_sessions`(`sessionId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index whose exact name and ascending order onValidateSchema expects.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_transfer_files_sessionId` ON `transfer_files` (`sessionId`)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `favorite_devices` (`deviceId` TEXT NOT NULL, `deviceName` TEXT NOT NULL, `deviceModel` TEXT, `lastConnectedTime` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))");
        // Room's master table keeps one row under a fixed id holding the schema identity hash;
        // INSERT OR REPLACE overwrites that row rather than adding a second one.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b6e972632a836df0b26bd373e80642a')");
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // IF EXISTS keeps a partial schema from making the drops fail; callbacks hear of the
        // destructive migration only after all three tables are gone.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `transfer_sessions`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `transfer_files`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `favorite_devices`");
        TransferDatabase_Impl transferDatabase_Impl = this.database;
        List list = TransferDatabase_Impl.getCallbacksForDrop(transferDatabase_Impl);
        // A null list means no callbacks are registered, and the loop is skipped.
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        TransferDatabase_Impl transferDatabase_Impl = this.database;
        // Notifies each registered callback, in list order, that the database was created.
        List list = TransferDatabase_Impl.getCallbacksForCreate(transferDatabase_Impl);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        TransferDatabase_Impl transferDatabase_Impl = this.database;
        // The connection is attached first, then foreign keys are enabled and the invalidation
        // tracker is set up, and only after that do the open callbacks run, so they see
        // enforcement already on.
        TransferDatabase_Impl.attachDatabase(transferDatabase_Impl, supportSQLiteDatabase);
        // SQLite leaves foreign-key enforcement off by default for each connection, so it is set
        // on every open; without it the cascade on transfer_files does nothing.
        supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
        transferDatabase_Impl.internalInitInvalidationTracker(supportSQLiteDatabase);
        List list = TransferDatabase_Impl.getCallbacksForOpen(transferDatabase_Impl);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
            }
        }
    }

    /**
     * No work is needed after migrations.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Clears full-text-search sync triggers through Room's DBUtil before any migration runs.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    /**
     * Checks the three tables in order, each by building the expected TableInfo and comparing it
     * with TableInfo.read from the live database. The first mismatch returns an invalid result
     * whose message shows the expected and found descriptions, and later tables are not checked.
     * Only when all three match is the result valid, with a null message.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Capacity equals the twelve columns of transfer_sessions.
        HashMap hashMap = new HashMap(12);
        // Column arguments give the name, SQL type, a not-null flag and the primary-key position;
        // sessionId is position 1 and the only key column, while 0 marks columns outside the key.
        hashMap.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, 1));
        hashMap.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, 1));
        hashMap.put("peerDeviceName", new TableInfo.Column("peerDeviceName", "TEXT", true, 0, null, 1));
        // false matches the nullable peerDeviceModel column in createAllTables.
        hashMap.put("peerDeviceModel", new TableInfo.Column("peerDeviceModel", "TEXT", false, 0, null, 1));
        hashMap.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        hashMap.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, 1));
        hashMap.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0, null, 1));
        hashMap.put("transferredSize", new TableInfo.Column("transferredSize", "INTEGER", true, 0, null, 1));
        hashMap.put("fileCount", new TableInfo.Column("fileCount", "INTEGER", true, 0, null, 1));
        hashMap.put("completedFileCount", new TableInfo.Column("completedFileCount", "INTEGER", true, 0, null, 1));
        hashMap.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        hashMap.put("isLanMode", new TableInfo.Column("isLanMode", "INTEGER", true, 0, null, 1));
        // transfer_sessions declares no foreign keys or indices, so both expected sets are empty.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo tableInfo = new TableInfo("transfer_sessions", hashMap, hashSet, hashSet2);
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "transfer_sessions");
        if (!tableInfo.equals(read)) {
            // The message names the table and the entity class it maps, followed by the expected
            // and found layouts.
            return new RoomOpenHelper.ValidationResult(false, "transfer_sessions(com.dalvovio.feature.quicktransfer.domain.model.TransferSession).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        HashMap hashMap2 = new HashMap(13);
        hashMap2.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 1, null, 1));
        hashMap2.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, 1));
        hashMap2.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        hashMap2.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, 1));
        hashMap2.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        hashMap2.put("mimeType", new TableInfo.Column("mimeType", "TEXT", true, 0, null, 1));
        hashMap2.put("localUri", new TableInfo.Column("localUri", "TEXT", false, 0, null, 1));
        hashMap2.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
        hashMap2.put("transferredSize", new TableInfo.Column("transferredSize", "INTEGER", true, 0, null, 1));
        hashMap2.put("totalChunks", new TableInfo.Column("totalChunks", "INTEGER", true, 0, null, 1));
        hashMap2.put("completedChunks", new TableInfo.Column("completedChunks", "INTEGER", true, 0, null, 1));
        hashMap2.put("lastAckedChunk", new TableInfo.Column("lastAckedChunk", "INTEGER", true, 0, null, 1));
        hashMap2.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        HashSet hashSet3 = new HashSet(1);
        // Expected key: on delete CASCADE and on update NO ACTION, linking
        // transfer_files.sessionId to transfer_sessions.sessionId, as declared in createAllTables.
        hashSet3.add(new TableInfo.ForeignKey("transfer_sessions", "CASCADE", "NO ACTION", Arrays.asList("sessionId"), Arrays.asList("sessionId")));
        HashSet hashSet4 = new HashSet(1);
        // Must match the index created in createAllTables: same name, not unique, sessionId
        // ascending.
        hashSet4.add(new TableInfo.Index("index_transfer_files_sessionId", false, Arrays.asList("sessionId"), Arrays.asList("ASC")));
        TableInfo tableInfo2 = new TableInfo("transfer_files", hashMap2, hashSet3, hashSet4);
        TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "transfer_files");
        if (!tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(false, "transfer_files(com.dalvovio.feature.quicktransfer.domain.model.TransferFile).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
        }
        HashMap hashMap3 = new HashMap(4);
        hashMap3.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, 1));
        hashMap3.put("deviceName", new TableInfo.Column("deviceName", "TEXT", true, 0, null, 1));
        hashMap3.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, 1));
        hashMap3.put("lastConnectedTime", new TableInfo.Column("lastConnectedTime", "INTEGER", true, 0, null, 1));
        HashSet hashSet5 = new HashSet(0);
        HashSet hashSet6 = new HashSet(0);
        TableInfo tableInfo3 = new TableInfo("favorite_devices", hashMap3, hashSet5, hashSet6);
        TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "favorite_devices");
        // Reaching this point means both earlier tables matched, so a match on favorite_devices
        // completes a valid schema.
        if (tableInfo3.equals(read3)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, "favorite_devices(com.dalvovio.feature.quicktransfer.domain.model.FavoriteDevice).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
    }
}
