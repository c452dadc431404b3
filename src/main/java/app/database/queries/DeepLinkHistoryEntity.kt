package app.database.queries

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of deep_link_history: one saved link attempt. The flags are stored as 0/1 and the times as
 * epoch milliseconds.
 */
@Entity(tableName = "deep_link_history")
class DeepLinkHistoryEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val url: String,
    @JvmField val action: String,
    @JvmField val packageName: String,
    @JvmField val browsableEnabled: Boolean,
    @JvmField val chooserEnabled: Boolean,
    @JvmField val lastResult: String,
    @JvmField val createdAt: Long,
    @JvmField val updatedAt: Long,
)
