/*
 * call() opens a transaction on the holder's database, runs either the holder's insert adapter or
 * its delete adapter on one deep link history entity, and commits. The holder's fields must hold
 * those adapter types, or the casts throw ClassCastException.
 */
package app.database.queries;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import com.dalvovio.feature.deeplink.data.DeepLinkDatabase_Impl;

import java.util.concurrent.Callable;

/**
 * Runs one insert or delete of a deep link history entry inside its own transaction and returns
 * Unit on success.
 */
public final class TransactionCallable implements Callable {
    // 0 inserts the entity, any other value deletes it.
    public final int index;
    public final DeepLinkDaoHolder dao;
    public final DeepLinkHistoryEntity entity;

    public TransactionCallable(DeepLinkDaoHolder dao, DeepLinkHistoryEntity entity, int i) {
        this.index = i;
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object call() {
        switch (index) {
            case 0: {
                DeepLinkDaoHolder dao = this.dao;
                RoomDatabase database = (DeepLinkDatabase_Impl) dao.database;
                // If the write throws, finally ends the transaction without marking it successful,
                // so the change is rolled back and the exception propagates.
                database.beginTransaction();
                try {
                    ((EntityInsertAdapter) dao.insertAdapter).insert(entity);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Unit is returned because a Callable must yield a value even though the write
                // produces none.
                return Unit.INSTANCE;
            }
            default: {
                DeepLinkDaoHolder dao = this.dao;
                RoomDatabase database = (DeepLinkDatabase_Impl) dao.database;
                database.beginTransaction();
                try {
                    ((EntityDeleteOrUpdateAdapter) dao.deleteAdapter).handle(entity);
                    // The affected-row count from handle is discarded, so deleting a missing
                    // entity still returns Unit.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
