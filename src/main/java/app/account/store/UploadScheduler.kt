package app.account.store

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.dalvovio.appinspector.AppInspectorApplication
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import java.util.concurrent.CancellationException

/**
 * Queues one upload task as unique work "learning-upload-<taskId>", tagged with the account so a
 * sign-out can cancel all of that user's uploads. A failed run is not retried: the task is marked
 * failed and the user retries it by hand.
 */
object UploadScheduler {
    const val KEY_TASK_ID = "taskId"

    fun schedule(context: Context, userId: String, taskId: String) {
        val request = OneTimeWorkRequest.Builder(LearningUploadWorker::class.java)
            .setInputData(workDataOf(KEY_TASK_ID to taskId))
            .addTag("learning-upload-account-$userId")
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork("learning-upload-$taskId", ExistingWorkPolicy.REPLACE, request)
    }
}

/** Runs one queued upload task through the learning cloud repository. */
class LearningUploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val taskId = inputData.getString(UploadScheduler.KEY_TASK_ID) ?: return Result.failure()
        val component = (applicationContext as AppInspectorApplication).appComponent
        val repository = component.learningCloudRepository.get() as LearningCloudRepository
        return try {
            UploadTaskRunner(repository, taskId).run()
            Result.success()
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
