package app.homework.ui

import com.dalvovio.feature.homework.cloud.CloudFile
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel

class CloudFileDownloadJob(val owner: CloudHomeworkDetailViewModel, val file: CloudFile) {
    /**
     * Downloads the file through the detail view model and returns the local copy.
     */
    suspend fun run(): Any? = owner.downloadFile(file)
}
