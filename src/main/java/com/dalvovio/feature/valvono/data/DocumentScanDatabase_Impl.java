/*
 * Supplies the concrete database for document_scans. createOpenHelper wraps
 * DocumentScanSchemaHelper in a RoomOpenHelper callback and hands it to the configured SQLite
 * factory. createInvalidationTracker watches the single table, and scanDao builds the DAO lazily.
 * clearAllTables empties the table, then checkpoints and vacuums the file. The static helpers
 * expose the inherited callback list and set the open database from outside.
 */
package com.dalvovio.feature.valvono.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import R.DocumentScanSchemaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link DocumentScanDatabase}: the open helper creates and validates
 * document_scans through {@link DocumentScanSchemaHelper}, and the DAO is created once on first use.
 */
public final class DocumentScanDatabase_Impl extends DocumentScanDatabase {
    /**
     * volatile, so a DAO published under the lock in scanDao is seen fully built by threads that
     * take the unlocked fast path.
     */
    private volatile DocumentScanDao _scanDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config,
                new DocumentScanSchemaHelper(this),
                "0b2b5f8b4b830e1240e21b2b3dd6e62f", "0b2b5f8b4b830e1240e21b2b3dd6e62f");
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the database has no shadow tables and no views, so only
        // changes to document_scans are tracked.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "document_scans");
    }

    @Override
    public void clearAllTables() {
        // This throws on the main thread, unless main-thread queries were allowed, before any
        // blocking database work starts.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `document_scans`");
            super.setTransactionSuccessful();
        } finally {
            // If the DELETE threw, the transaction ends without success and rolls back, and the
            // checkpoint and VACUUM below still run.
            super.endTransaction();
            // A full WAL checkpoint moves committed pages into the main file, so VACUUM can
            // reclaim the space the DELETE freed.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while one is still
            // open, such as an outer caller's.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> result = new HashMap<>();
        // The DAO needs no type converters, so its list is empty.
        result.put(DocumentScanDao.class, new ArrayList<Class<?>>());
        return result;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public DocumentScanDao scanDao() {
        // This is the fast path once the DAO exists. The second check under the lock keeps two
        // first callers from each creating one.
        if (_scanDao != null) {
            return _scanDao;
        }
        synchronized (this) {
            if (_scanDao == null) {
                _scanDao = new DocumentScanDao(this);
            }
            return _scanDao;
        }
    }

    /** Widened so the open delegate can set up invalidation tracking when the database opens. */
    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }

    /**
     * All three accessors return the same inherited callback list.
     */
    public static List<? extends RoomDatabase.Callback> getCallbacks(DocumentScanDatabase_Impl database) {
        return database.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbacksView(DocumentScanDatabase_Impl database) {
        return database.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbacksAlt(DocumentScanDatabase_Impl database) {
        return database.mCallbacks;
    }

    public static void setDatabase(DocumentScanDatabase_Impl database, SupportSQLiteDatabase db) {
        database.mDatabase = db;
    }
}
