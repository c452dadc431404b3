package com.dalvovio.feature.deeplink.data;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates, drops and validates deep_link_history. What createAllTables builds must match what
 * onValidateSchema expects, or every open fails validation.
 */
final class DeepLinkDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    private final DeepLinkDatabase_Impl database;

    DeepLinkDatabaseOpenDelegate(DeepLinkDatabase_Impl database) {
        // Schema version of this database.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `deep_link_history` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `action` TEXT NOT NULL, `packageName` TEXT NOT NULL, `browsableEnabled` INTEGER NOT NULL, `chooserEnabled` INTEGER NOT NULL, `lastResult` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + DeepLinkDatabase_Impl.IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `deep_link_history`");
        List<? extends RoomDatabase.Callback> callbacks = DeepLinkDatabase_Impl.callbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List<? extends RoomDatabase.Callback> callbacks = DeepLinkDatabase_Impl.callbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        DeepLinkDatabase_Impl.attachDatabase(database, db);
        database.internalInitInvalidationTracker(db);
        List<? extends RoomDatabase.Callback> callbacks = DeepLinkDatabase_Impl.callbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(9);
        columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("browsableEnabled", new TableInfo.Column("browsableEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("chooserEnabled", new TableInfo.Column("chooserEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("lastResult", new TableInfo.Column("lastResult", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo expected = new TableInfo("deep_link_history", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        TableInfo found = TableInfo.read(db, "deep_link_history");
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, "deep_link_history(app.database.queries.DeepLinkHistoryEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
