/*
 * Opens, creates, checks and clears the SQLite file behind LearningCloudCacheDatabase.
 * createOpenHelper gives a RoomOpenHelper a delegate that does three jobs: it builds both tables
 * and Room's master table on first open, drops them on a destructive migration, and compares the
 * stored columns with the expected ones on each open, where any mismatch stops the open.
 * Invalidation tracking covers both tables so observers see writes, and cacheDao hands out one
 * lazily built DAO per database instance.
 */
package com.dalvovio.feature.homework.cloud;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.account.store.CacheDao;
import app.account.store.LearningCloudMigration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Room implementation of {@link LearningCloudCacheDatabase}, schema version 4. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LearningCloudCacheDatabase_Impl extends LearningCloudCacheDatabase {
    // Written into room_master_table at creation and passed to RoomOpenHelper as both the current
    // and the legacy hash; a file whose stored hash differs is treated as not matching this
    // schema.
    private static final String IDENTITY_HASH = "5c1f0b6e2a4d4b8e9a7c3d2f1e0b9a84";

    // Volatile so the unlocked null check in cacheDao sees a fully built instance published by
    // another thread.
    private volatile CacheDao _cacheDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 4 given to the delegate is the schema version; RoomOpenHelper compares it with the
        // file's version to choose between create, migrate or plain open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // The table SQL comes from LearningCloudMigration; onValidateSchema below checks
                // the result, so these statements must produce exactly the columns listed there.
                db.execSQL(LearningCloudMigration.CREATE_ITEMS);
                db.execSQL(LearningCloudMigration.CREATE_UPLOAD_TASKS);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that Room reads back on later opens; INSERT OR
                // REPLACE keeps a single row however often this runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Runs when Room falls back to a destructive migration: all cached items and
                // pending upload tasks are lost, and registered callbacks hear of it through
                // onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `learning_cloud_items`");
                db.execSQL("DROP TABLE IF EXISTS `learning_cloud_upload_tasks`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                // Runs only when the file is first created, after createAllTables.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // The handle is stored and invalidation tracking started before the callbacks are
                // told, so the callbacks see a database that is ready to use.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Clears FTS sync triggers before any migration runs; neither entity here is an
                // FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // Capacity 11 matches the eleven expected columns. Primary-key positions 1 and 2
                // on userId and itemId make the key composite, so the same item id can be cached
                // once for each user.
                final HashMap<String, TableInfo.Column> _columnsItems = new HashMap<String, TableInfo.Column>(11);
                _columnsItems.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItems.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItems.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItems.put("childNickname", new TableInfo.Column("childNickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItems.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItems.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItems.put("receivedAt", new TableInfo.Column("receivedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItems.put("revision", new TableInfo.Column("revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItems.put("storageBytes", new TableInfo.Column("storageBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItems.put("attachmentCount", new TableInfo.Column("attachmentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsItems.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoItems = new TableInfo("learning_cloud_items", _columnsItems, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingItems = TableInfo.read(db, "learning_cloud_items");
                if (!_infoItems.equals(_existingItems)) {
                    // The failure text holds both table descriptions, so the column that differs
                    // can be read from the error Room raises.
                    return new RoomOpenHelper.ValidationResult(false, "learning_cloud_items(app.account.store.LearningCloudItemEntity).\n Expected:\n" + _infoItems + "\n Found:\n" + _existingItems);
                }
                // Fourteen expected columns. taskId alone is the key, and legacyItemId,
                // remoteFileId and checksum are the only nullable columns.
                final HashMap<String, TableInfo.Column> _columnsTasks = new HashMap<String, TableInfo.Column>(14);
                _columnsTasks.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("mimeType", new TableInfo.Column("mimeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("sourcePath", new TableInfo.Column("sourcePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("sizeBytes", new TableInfo.Column("sizeBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("expiresAt", new TableInfo.Column("expiresAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("legacyItemId", new TableInfo.Column("legacyItemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("remoteFileId", new TableInfo.Column("remoteFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("checksum", new TableInfo.Column("checksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTasks.put("putCompleted", new TableInfo.Column("putCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoTasks = new TableInfo("learning_cloud_upload_tasks", _columnsTasks, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingTasks = TableInfo.read(db, "learning_cloud_upload_tasks");
                if (!_infoTasks.equals(_existingTasks)) {
                    return new RoomOpenHelper.ValidationResult(false, "learning_cloud_upload_tasks(app.account.store.UploadTaskEntity).\n Expected:\n" + _infoTasks + "\n Found:\n" + _existingTasks);
                }
                // Reached only when both tables match column for column, with no foreign keys or
                // indices expected.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name from the configuration decides which database file opens, and the factory
        // supplied by the builder creates the helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Both tables are tracked, so a write to either one notifies observers of queries over it;
        // there are no shadow or view tables to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "learning_cloud_items", "learning_cloud_upload_tasks");
    }

    @Override
    public void clearAllTables() {
        // Must run off the main thread, because it takes the writable database and vacuums the
        // file.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes run in one transaction, so the item cache and the upload queue empty
            // together or not at all.
            _db.execSQL("DELETE FROM `learning_cloud_items`");
            _db.execSQL("DELETE FROM `learning_cloud_upload_tasks`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the commit, a full WAL checkpoint moves the changes into the main file.
            // VACUUM, which SQLite refuses inside a transaction, runs only when no outer
            // transaction is still open.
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
        _typeConvertersMap.put(CacheDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations, so upgrades depend on the manual migrations declared in the base
        // class's companion.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public CacheDao cacheDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the
        // synchronized block lets only one CacheDao be created per database.
        if (_cacheDao != null) {
            return _cacheDao;
        }
        synchronized (this) {
            if (_cacheDao == null) {
                _cacheDao = new CacheDao(this);
            }
            return _cacheDao;
        }
    }
}
