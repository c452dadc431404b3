/*
 * Packages one of six jobs as a Callable, selected by kind and run when call() is invoked. Kinds
 * 0, 2, 4 and the default each insert an entity or a list through an insert adapter, inside a
 * transaction on one of three Room databases. Kind 1 runs a one-parameter update or delete
 * statement. Kind 3, set by the two-argument constructor, passes first to a method reached through
 * second and returns the resulting list. The fields are fixed at construction.
 */
package R;

import Y2.J4_2;
import Y2.K4_2;
import Y2.R4_2;
import Y2.S4_2;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.account.store.CacheDao;

import com.dalvovio.feature.valvono.data.DocumentScanDatabase_Impl;
import com.dalvovio.feature.homework.cloud.LearningCloudCacheDatabase_Impl;
import com.dalvovio.feature.quicktransfer.data.TransferDatabase_Impl;

import app.database.queries.EntityInsertAdapter;
import app.database.queries.SharedWriteStatement;
import com.dalvovio.feature.valvono.data.DocumentScanEntity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import app.quicktransfer.store.TransferDaoImpl;
import app.quicktransfer.store.TransferInsertAdapter;
import app.transfer.ContentItem;
import app.transfer.TransferFile;

public final class RoomTransactionTask implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Fixes kind at 3 and stores the arguments in reverse: the host goes into second and the query
     * into first.
     */
    public RoomTransactionTask(w3.a_2 host, x3.a_2 query) {
        this.kind = 3;
        this.second = host;
        this.first = query;
    }

    /**
     * Any kind outside 0 to 4 selects the ContentItem insert in the default branch.
     */
    public RoomTransactionTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() throws m3.a_2 {
        Object obj = this.second;
        Object obj2 = this.first;
        switch (this.kind) {
            case 0:
                ServiceComponentBase serviceComponentBase = (ServiceComponentBase) obj2;
                DocumentScanDatabase_Impl documentScanDatabase_Impl = (DocumentScanDatabase_Impl) serviceComponentBase.primary;
                // Each write branch follows the same pattern: begin, write, mark successful, and
                // end in finally. An exception therefore skips setTransactionSuccessful, and
                // endTransaction rolls the write back.
                documentScanDatabase_Impl.beginTransaction();
                try {
                    ((EntityInsertAdapter) serviceComponentBase.secondary).insert((DocumentScanEntity) obj);
                    documentScanDatabase_Impl.setTransactionSuccessful();
                } finally {
                    documentScanDatabase_Impl.endTransaction();
                }
                return Unit.INSTANCE;
            case 1:
                ServiceComponentBase serviceComponentBase2 = (ServiceComponentBase) obj2;
                DocumentScanDatabase_Impl documentScanDatabase_Impl2 = (DocumentScanDatabase_Impl) serviceComponentBase2.primary;
                SharedWriteStatement sharedWriteStatement = (SharedWriteStatement) serviceComponentBase2.tertiary;
                // The shared statement is released in the outer finally, so it is returned even
                // when the transaction throws. A null value is bound as SQL NULL at parameter 1.
                SupportSQLiteStatement acquire = sharedWriteStatement.acquire();
                String str = (String) obj;
                if (str == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, str);
                }
                try {
                    documentScanDatabase_Impl2.beginTransaction();
                    try {
                        // The affected row count is discarded, so the branch returns Unit whether
                        // zero rows changed or many.
                        acquire.executeUpdateDelete();
                        documentScanDatabase_Impl2.setTransactionSuccessful();
                    } finally {
                        documentScanDatabase_Impl2.endTransaction();
                    }
                } finally {
                    sharedWriteStatement.release(acquire);
                }
                return Unit.INSTANCE;
            case 2:
                CacheDao cacheDao = (CacheDao) obj2;
                LearningCloudCacheDatabase_Impl learningCloudCacheDatabase_Impl = (LearningCloudCacheDatabase_Impl) cacheDao.database;
                // The whole list is inserted in one transaction, so a failure on any element rolls
                // back the elements already inserted by that call.
                learningCloudCacheDatabase_Impl.beginTransaction();
                try {
                    ((EntityInsertAdapter) cacheDao.insertAdapter).insert((List) obj);
                    learningCloudCacheDatabase_Impl.setTransactionSuccessful();
                } finally {
                    learningCloudCacheDatabase_Impl.endTransaction();
                }
                return Unit.INSTANCE;
            case 3:
                // Runs the detector on the input inside a trace session.
                x3.a_2 queryRequest = (x3.a_2) obj2;
                y3.c_2 queryHost = (w3.a_2) obj;
                HashMap traceSessions = K4_2.f;
                S4_2.b();
                int traceLevel = R4_2.a;
                S4_2.b();
                K4_2 trace;
                if (!Boolean.parseBoolean("")) {
                    trace = J4_2.g;
                } else {
                    HashMap sessions = K4_2.f;
                    if (sessions.get("detectorTaskWithResource#run") == null) {
                        sessions.put("detectorTaskWithResource#run", new K4_2("detectorTaskWithResource#run"));
                    }
                    trace = (K4_2) sessions.get("detectorTaskWithResource#run");
                }
                // The trace is closed on both paths: after success, before the list is returned,
                // and on failure, before the original error is rethrown.
                trace.a();
                List execute;
                try {
                    execute = queryHost.b_3.c(queryRequest);
                } catch (Throwable error) {
                    try {
                        trace.close();
                    } catch (Throwable closeError) {
                        try {
                            // If closing also fails, the close error is attached to the original
                            // as suppressed through reflection. A failure of that reflective call
                            // is ignored, and the original error is rethrown either way.
                            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(error, closeError);
                        } catch (Exception ignored) {
                        }
                    }
                    throw error;
                }
                trace.close();
                return execute;
            case 4:
                // Transfer files and content items go through different insert adapters on the
                // same Transfer database.
                TransferDaoImpl transferDaoImpl = (TransferDaoImpl) obj2;
                TransferDatabase_Impl transferDatabase_Impl = (TransferDatabase_Impl) transferDaoImpl.database;
                transferDatabase_Impl.beginTransaction();
                try {
                    ((TransferInsertAdapter) transferDaoImpl.fileInsertAdapter).insert((TransferFile) obj);
                    transferDatabase_Impl.setTransactionSuccessful();
                } finally {
                    transferDatabase_Impl.endTransaction();
                }
                return Unit.INSTANCE;
            default:
                TransferDaoImpl transferDaoImpl2 = (TransferDaoImpl) obj2;
                TransferDatabase_Impl transferDatabase_Impl2 = (TransferDatabase_Impl) transferDaoImpl2.database;
                transferDatabase_Impl2.beginTransaction();
                try {
                    ((TransferInsertAdapter) transferDaoImpl2.contentItemInsertAdapter).insert((ContentItem) obj);
                    transferDatabase_Impl2.setTransactionSuccessful();
                } finally {
                    transferDatabase_Impl2.endTransaction();
                }
                return Unit.INSTANCE;
        }
    }
}
