/*
 * Connects HomeworkDatabase to SQLite, with the create, open and validation work done by
 * HomeworkDatabaseOpenHelper in another package. That helper cannot reach RoomDatabase's protected
 * members, so static accessors expose the callback list and set the database handle, and
 * internalInitInvalidationTracker is widened to public. Invalidation tracking covers
 * homework_items and homework_attachments, and homeworkDao hands out one lazily built DAO.
 */
package com.dalvovio.feature.homework.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.files.HomeworkDatabaseOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link HomeworkDatabase}. Its open delegate lives in
 * {@link HomeworkDatabaseOpenHelper}, which reaches the callbacks and the database handle through
 * the static accessors below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeworkDatabase_Impl extends HomeworkDatabase {
    // Identity hash that Room stores in the file and compares on each open.
    private static final String IDENTITY_HASH = "d1eaa369e3dc3c0499bca133bedd6476";

    private volatile HomeworkDao _homeworkDao;

    // The three callback accessors all return the same mCallbacks field of the given database.
    public static List<? extends RoomDatabase.Callback> getCallbacks(HomeworkDatabase_Impl database) {
        return database.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackList(HomeworkDatabase_Impl database) {
        return database.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackSnapshot(HomeworkDatabase_Impl database) {
        return database.mCallbacks;
    }

    // Room's own open path sets mDatabase before it initialises invalidation tracking, and this
    // setter lets the outside helper keep that order.
    public static void setDatabase(HomeworkDatabase_Impl database, SupportSQLiteDatabase db) {
        database.mDatabase = db;
    }

    // Behaves as the parent does; the override only raises visibility to public.
    @Override
    public void internalInitInvalidationTracker(@NonNull SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The identity hash is passed as both current and legacy hash, and
        // HomeworkDatabaseOpenHelper decides how the tables are created and checked.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new HomeworkDatabaseOpenHelper(this), IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "homework_items", "homework_attachments");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deferring foreign-key checks until commit lets the items be deleted before their
            // attachments without a constraint failure in between.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `homework_items`");
            _db.execSQL("DELETE FROM `homework_attachments`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the commit, a full WAL checkpoint runs, and VACUUM shrinks the file only when
            // no outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(HomeworkDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public HomeworkDao homeworkDao() {
        // Double-checked locking over the volatile field keeps one HomeworkDao per database.
        if (_homeworkDao != null) {
            return _homeworkDao;
        }
        synchronized (this) {
            if (_homeworkDao == null) {
                _homeworkDao = new HomeworkDao(this);
            }
            return _homeworkDao;
        }
    }
}
