/*
 * Runs the service's coordinator for one package name and suspends until coordinator.run returns.
 */
package download

import com.dalvovio.feature.normenix.service.DownloadPackageService

class DownloadRunJob(
    private val service: DownloadPackageService,
    private val packageName: String,
) {
    suspend fun start() {
        val coordinator = service.coordinator
        coordinator.run(packageName)
    }
}
