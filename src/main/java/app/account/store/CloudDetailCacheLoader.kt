/*
 * Fetches one item's detail from the API and returns it, first writing it as JSON to a per-user
 * file. The write happens only if the signed-in user and the shared counter are unchanged since
 * the fetch began.
 */
package app.account.store

import android.content.Context
import com.dalvovio.feature.homework.cloud.CloudItemDetail
import com.squareup.moshi.JsonAdapter
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Loads an item detail and caches it as JSON under the user's files. */
internal class CloudDetailCacheLoader(
    private val context: Context,
    private val sessions: AuthSessionRepository,
    private val api: LearningCloudApi,
    private val counters: AtomicLong,
    private val mutex: Mutex,
    private val detailAdapter: JsonAdapter<CloudItemDetail>
) {
    suspend operator fun invoke(itemId: String): CloudItemDetail {
        val userId = sessions.currentSession()?.userId ?: error("请先登录微信")
        // Taking the counter before the network call lets the check below see a logout or account
        // switch that happened while the fetch was running.
        val versionAtStart = counters.get()
        val response = api.fetchDetail(itemId)
        if (response.code != 0) error(response.message ?: "无法获取学习资料")
        val detail = response.data ?: error("无法获取学习资料")
        mutex.withLock {
            val current = sessions.currentSession()
            // Throws instead of writing one account's data into another account's directory, so
            // the detail is not returned either.
            check(current?.userId == userId && counters.get() == versionAtStart) { "账号已切换" }
            val file = File(context.filesDir, "learning_cloud/$userId/details/$itemId.json")
            file.parentFile?.mkdirs()
            file.writeText(detailAdapter.toJson(detail))
        }
        return detail
    }
}
