/*
 * Forwards each task the coordinator emits to the service's broadcastTask, suspending for as long
 * as the flow keeps emitting.
 */
package download

import com.dalvovio.feature.normenix.service.DownloadPackageService

class DownloadTaskCollector(private val service: DownloadPackageService) {
    suspend fun collectTasks() {
        val coordinator = service.coordinator
        coordinator.task.collect { service.broadcastTask(it) }
    }
}
