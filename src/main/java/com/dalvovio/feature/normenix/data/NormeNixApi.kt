/*
 * Retrofit interface with one suspending GET call that fetches the download-app list.
 */
package com.dalvovio.feature.normenix.data

import retrofit2.http.GET

interface NormeNixApi {

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL.
     */
    @GET("api/v1/download-apps/list")
    suspend fun list(): NormeNixResponseDto
}
