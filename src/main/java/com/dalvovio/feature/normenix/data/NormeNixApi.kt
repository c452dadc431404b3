package com.dalvovio.feature.normenix.data

import F7.f

interface NormeNixApi {

    /**
     * Suspend call: invoke only from a coroutine or another suspend function.
     */
    @f("api/v1/download-apps/list")
    suspend fun list(): NormeNixResponseDto
}
