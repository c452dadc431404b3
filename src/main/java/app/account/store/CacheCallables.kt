package app.account.store

import java.util.concurrent.Callable

/** Deletes one user's cached rows: kind 0 the items, any other kind the upload tasks. */
class UserCacheCallable(
    private val cacheDao: CacheDao,
    private val userId: String,
    private val kind: Int,
) : Callable<Int> {
    override fun call(): Int = when (kind) {
        0 -> cacheDao.deleteItemsOf(userId)
        else -> cacheDao.deleteTasksOf(userId)
    }
}

/** Deletes the cached row of one item of a user. */
class ItemCacheCallable(
    private val cacheDao: CacheDao,
    private val userId: String,
    private val itemId: String,
) : Callable<Int> {
    override fun call(): Int = cacheDao.deleteItem(userId, itemId)
}

/** Replaces the user's cached items with a freshly synced list; run inside a transaction. */
fun caching(cacheDao: CacheDao, userId: String, entities: List<LearningCloudItemEntity>) {
    cacheDao.replaceItems(userId, entities)
}
