/*
 * Retrofit service: a suspending POST of a VersionCheckRequest body to the version check endpoint,
 * returning the parsed VersionCheckResponse.
 */
package app.coroutine

import com.dalvovio.feature.settings.update.model.VersionCheckRequest
import com.dalvovio.feature.settings.update.model.VersionCheckResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface VersionCheckApi {
    @POST("api/v1/app/version/check")
    suspend fun checkVersion(@Body request: VersionCheckRequest): VersionCheckResponse
}
