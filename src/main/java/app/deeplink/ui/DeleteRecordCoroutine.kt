/*
 * Deletes one history record by rebuilding a database entity from the domain record's fields and
 * passing it to the DAO's delete call.
 */
package app.deeplink.ui

import app.database.queries.DeepLinkHistoryEntity
import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel
import deeplink.DeepLinkHistory
import kotlinx.coroutines.flow.update

suspend fun deleteRecordCoroutine(viewModel: DeepLinkTesterViewModel, record: DeepLinkHistory) {
    viewModel.query.dao.delete(
        DeepLinkHistoryEntity(
            id = record.id,
            url = record.url,
            action = record.action,
            packageName = record.packageName,
            browsableEnabled = record.browsableEnabled,
            chooserEnabled = record.chooserEnabled,
            lastResult = record.lastResult,
            updatedAt = record.updatedAt,
            createdAt = record.updatedAt,
        ),
    )
    // The confirmation message is set only after the delete call returns without throwing.
    viewModel.state.update { it.copy(message = "已删除历史记录") }
}
