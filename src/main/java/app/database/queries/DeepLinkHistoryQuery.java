/*
 * Builds, once per instance, a Room query for the 20 deep link history rows with the latest
 * updatedAt and exposes it as deepLinkFlow, which re-runs the query whenever deep_link_history
 * changes.
 */
package app.database.queries;

import app.account.domain.TypedFlowWrapper;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import com.dalvovio.feature.deeplink.data.DeepLinkDatabase_Impl;

import kotlinx.coroutines.flow.Flow;

public final class DeepLinkHistoryQuery {
    public final TypedFlowWrapper deepLinkFlow;
    public final DeepLinkDaoHolder dao;

    public DeepLinkHistoryQuery(DeepLinkDaoHolder dao) {
        this.dao = dao;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM deep_link_history ORDER BY updatedAt DESC LIMIT 20", 0);
        HistoryQueryCallable _callable = new HistoryQueryCallable(dao, _statement, 1);
        // Room watches only the tables listed here to decide when to re-run the query.
        String[] _tablesNames = new String[]{"deep_link_history"};
        Flow flow = CoroutinesRoom.createFlow((DeepLinkDatabase_Impl) dao.database, false, _tablesNames, _callable);
        this.deepLinkFlow = new TypedFlowWrapper(flow, this, 1);
    }
}
