/*
 * Callable that deletes rows whose sessionId is in a given list, from transfer_sessions when kind
 * is 0 and from transfer_files otherwise. call builds an IN clause with one placeholder per id and
 * compiles a fresh statement for it. It then binds the ids in list order, runs the delete in a
 * transaction and returns Kotlin's Unit.
 */
package app.quicktransfer.store;

import kotlin.Unit;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvovio.feature.quicktransfer.data.TransferDatabase_Impl;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeleteByIdsTask implements Callable {
    /**
     * 0 targets transfer_sessions; any other value targets transfer_files.
     */
    public final int kind;
    public final TransferDaoImpl dao;
    public final List sessionIds;

    public DeleteByIdsTask(TransferDaoImpl transferDaoImpl, List list, int i) {
        this.kind = i;
        this.dao = transferDaoImpl;
        this.sessionIds = list;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        TransferDaoImpl transferDaoImpl = this.dao;
        switch (i) {
            case 0:
                StringBuilder newStringBuilder = StringUtil.newStringBuilder();
                newStringBuilder.append("DELETE FROM transfer_sessions WHERE sessionId IN (");
                List list = this.sessionIds;
                // appendPlaceholders writes list.size() comma-separated question marks, so three
                // ids give DELETE FROM transfer_sessions WHERE sessionId IN (?,?,?).
                StringUtil.appendPlaceholders(newStringBuilder, list.size());
                newStringBuilder.append(")");
                String sb = newStringBuilder.toString();
                TransferDatabase_Impl transferDatabase_Impl = (TransferDatabase_Impl) transferDaoImpl.database;
                SupportSQLiteStatement compileStatement = transferDatabase_Impl.compileStatement(sb);
                // Bind positions are 1-based and advance for every element, nulls included, so the
                // nth id always lands on the nth placeholder.
                int i2 = 1;
                for (String str : (List<String>) list) {
                    if (str == null) {
                        compileStatement.bindNull(i2);
                    } else {
                        compileStatement.bindString(i2, str);
                    }
                    i2++;
                }
                transferDatabase_Impl.beginTransaction();
                try {
                    // With foreign_keys switched on in TransferDatabaseOpenDelegate.onOpen,
                    // deleting sessions here also removes their transfer_files rows through ON
                    // DELETE CASCADE.
                    compileStatement.executeUpdateDelete();
                    transferDatabase_Impl.setTransactionSuccessful();
                    transferDatabase_Impl.endTransaction();
                    return Unit.INSTANCE;
                } catch (Throwable th) {
                    transferDatabase_Impl.endTransaction();
                    throw th;
                }
            default:
                StringBuilder newStringBuilder2 = StringUtil.newStringBuilder();
                // Same steps as above, but rows are removed from transfer_files directly and the
                // sessions stay in place.
                newStringBuilder2.append("DELETE FROM transfer_files WHERE sessionId IN (");
                List list2 = this.sessionIds;
                StringUtil.appendPlaceholders(newStringBuilder2, list2.size());
                newStringBuilder2.append(")");
                String sb2 = newStringBuilder2.toString();
                TransferDatabase_Impl transferDatabase_Impl2 = (TransferDatabase_Impl) transferDaoImpl.database;
                SupportSQLiteStatement compileStatement2 = transferDatabase_Impl2.compileStatement(sb2);
                int i3 = 1;
                for (String str2 : (List<String>) list2) {
                    if (str2 == null) {
                        compileStatement2.bindNull(i3);
                    } else {
                        compileStatement2.bindString(i3, str2);
                    }
                    i3++;
                }
                transferDatabase_Impl2.beginTransaction();
                try {
                    compileStatement2.executeUpdateDelete();
                    transferDatabase_Impl2.setTransactionSuccessful();
                    transferDatabase_Impl2.endTransaction();
                    return Unit.INSTANCE;
                } catch (Throwable th2) {
                    transferDatabase_Impl2.endTransaction();
                    throw th2;
                }
        }
    }
}
