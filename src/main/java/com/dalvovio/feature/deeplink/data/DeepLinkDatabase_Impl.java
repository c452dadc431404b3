package com.dalvovio.feature.deeplink.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.queries.DeepLinkDaoHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link DeepLinkDatabase}: the open helper validates the schema through
 * {@link DeepLinkDatabaseOpenDelegate}, and the DAO is created once on first use.
 */
public final class DeepLinkDatabase_Impl extends DeepLinkDatabase {
    static final String IDENTITY_HASH = "2f4ad3a0c1e59b7f8d6e0a4b3c2d1e0f";

    private volatile DeepLinkDaoHolder _deepLinkDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config,
                new DeepLinkDatabaseOpenDelegate(this), IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "deep_link_history");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `deep_link_history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> result = new HashMap<>();
        result.put(DeepLinkDaoHolder.class, new ArrayList<Class<?>>());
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
    public DeepLinkDaoHolder deepLinkDao() {
        if (_deepLinkDao != null) {
            return _deepLinkDao;
        }
        synchronized (this) {
            if (_deepLinkDao == null) {
                _deepLinkDao = new DeepLinkDaoHolder(this);
            }
            return _deepLinkDao;
        }
    }

    /** Widened so the open delegate can set up invalidation tracking when the database opens. */
    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }

    static List<? extends RoomDatabase.Callback> callbacks(DeepLinkDatabase_Impl database) {
        return database.mCallbacks;
    }

    static void attachDatabase(DeepLinkDatabase_Impl database, SupportSQLiteDatabase db) {
        database.mDatabase = db;
    }
}
