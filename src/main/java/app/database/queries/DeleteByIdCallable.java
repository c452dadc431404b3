/*
 * Runs the DAO holder's shared write statement once, with id bound to its first parameter, inside
 * a transaction, and returns Unit so it fits a Callable-based Room call.
 */
package app.database.queries;

import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvovio.feature.deeplink.data.DeepLinkDatabase_Impl;

import java.util.concurrent.Callable;

public final class DeleteByIdCallable implements Callable {
    public final DeepLinkDaoHolder dao;
    public final int id;

    public DeleteByIdCallable(DeepLinkDaoHolder dao, int id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public final Object call() {
        DeepLinkDaoHolder dao = this.dao;
        RoomDatabase database = (DeepLinkDatabase_Impl) dao.database;
        SharedSQLiteStatement writeStatement = (SharedWriteStatement) dao.writeStatement;
        // The statement is acquired before the transaction and released in the outer finally, so
        // it goes back to the shared statement even when the update throws.
        SupportSQLiteStatement statement = writeStatement.acquire();
        statement.bindLong(1, id);
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Without this call, endTransaction rolls the update back.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            writeStatement.release(statement);
        }
        return Unit.INSTANCE;
    }
}
