/*
 * Turns the rows of a deep_link_history query into a list. call runs the statement on the DAO's
 * database and looks up each column by name. It then builds one object per row, a DeepLinkHistory
 * when kind is 1 and a DeepLinkHistoryEntity otherwise.
 */
package app.database.queries;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import deeplink.DeepLinkHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the deep-link history query once per invalidation. kind 1 maps the rows to
 * {@link DeepLinkHistory}; any other kind returns the entities.
 */
public final class HistoryQueryCallable implements Callable<List<Object>> {
    public final DeepLinkDaoHolder dao;
    public final RoomSQLiteQuery statement;
    /**
     * Only 1 is tested. Every other value, 0 included, yields entities.
     */
    public final int kind;

    public HistoryQueryCallable(DeepLinkDaoHolder dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public final List<Object> call() {
        // false leaves the cursor uncopied, and null passes no cancellation signal.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Columns are found by name, so the query's column order does not matter. A missing
            // column throws IllegalArgumentException before any row is read.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int action = CursorUtil.getColumnIndexOrThrow(cursor, "action");
            int packageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            int browsable = CursorUtil.getColumnIndexOrThrow(cursor, "browsableEnabled");
            int chooser = CursorUtil.getColumnIndexOrThrow(cursor, "chooserEnabled");
            int lastResult = CursorUtil.getColumnIndexOrThrow(cursor, "lastResult");
            int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int updatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            // getCount only sizes the list in advance.
            List<Object> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                if (kind == 1) {
                    // A flag is true for any non-zero stored value. This shape drops createdAt and
                    // keeps updatedAt.
                    rows.add(new DeepLinkHistory(cursor.getString(id), cursor.getString(url), cursor.getString(action),
                            cursor.getString(packageName), cursor.getInt(browsable) != 0, cursor.getInt(chooser) != 0,
                            cursor.getString(lastResult), cursor.getLong(updatedAt)));
                } else {
                    rows.add(new DeepLinkHistoryEntity(cursor.getString(id), cursor.getString(url), cursor.getString(action),
                            cursor.getString(packageName), cursor.getInt(browsable) != 0, cursor.getInt(chooser) != 0,
                            cursor.getString(lastResult), cursor.getLong(createdAt), cursor.getLong(updatedAt)));
                }
            }
            return rows;
        } finally {
            // Closing in finally frees the cursor even when a row throws.
            cursor.close();
        }
    }

    /** The query is acquired once for the flow's lifetime and given back when this is collected. */
    @Override
    protected void finalize() {
        statement.release();
    }
}
