/*
 * Callable that deletes by a single id inside a database transaction, choosing one of two shared
 * delete statements on the DAO by kind. call binds targetId to the statement's one parameter and
 * runs it between beginTransaction and endTransaction. It then hands the statement back for reuse
 * and returns Kotlin's Unit, so callers expecting a Unit-returning block can use it directly.
 */
package app.quicktransfer.store;

import kotlin.Unit;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.queries.SharedWriteStatement;

import com.dalvovio.feature.quicktransfer.data.TransferDatabase_Impl;

import java.util.concurrent.Callable;

public final class DeleteByIdTask implements Callable {
    /**
     * 0 selects firstDeleteStatement; any other value selects secondDeleteStatement.
     */
    public final int kind;
    public final TransferDaoImpl dao;
    public final String targetId;

    public DeleteByIdTask(TransferDaoImpl transferDaoImpl, String str, int i) {
        this.kind = i;
        this.dao = transferDaoImpl;
        this.targetId = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        TransferDaoImpl transferDaoImpl = this.dao;
        switch (i) {
            case 0:
                TransferDatabase_Impl transferDatabase_Impl = (TransferDatabase_Impl) transferDaoImpl.database;
                // Shared statements are reused across calls, so the acquired instance is released
                // in the outer finally, which runs even when the transaction calls or the delete
                // throw.
                SharedSQLiteStatement sharedSQLiteStatement = (SharedWriteStatement) transferDaoImpl.firstDeleteStatement;
                SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                String str = this.targetId;
                // A null id is bound as SQL NULL instead of being passed to bindString.
                if (str == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, str);
                }
                try {
                    transferDatabase_Impl.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        // Success is marked only after executeUpdateDelete returns, so an
                        // exception skips it and endTransaction rolls the delete back.
                        transferDatabase_Impl.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        transferDatabase_Impl.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(acquire);
                }
            default:
                TransferDatabase_Impl transferDatabase_Impl2 = (TransferDatabase_Impl) transferDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement2 = (SharedWriteStatement) transferDaoImpl.secondDeleteStatement;
                SupportSQLiteStatement acquire2 = sharedSQLiteStatement2.acquire();
                String str2 = this.targetId;
                if (str2 == null) {
                    acquire2.bindNull(1);
                } else {
                    acquire2.bindString(1, str2);
                }
                try {
                    transferDatabase_Impl2.beginTransaction();
                    try {
                        acquire2.executeUpdateDelete();
                        transferDatabase_Impl2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        transferDatabase_Impl2.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement2.release(acquire2);
                }
        }
    }
}
