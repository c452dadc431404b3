/*
 * Declares the auth endpoints as Retrofit suspend calls whose relative paths resolve against the
 * client's base URL; every call except logout decodes its body into an AuthEnvelope.
 */
package com.dalvovio.feature.auth.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 鉴权相关接口，统一使用 /app-inspector/api/v1/auth 前缀。
 */
interface AuthApi {
    @POST("api/v1/auth/wechat/challenge")
    suspend fun requestChallenge(
        @Body request: WechatChallengeRequest
    ): AuthEnvelope<WechatChallengeData>

    @POST("api/v1/auth/wechat/login")
    suspend fun login(
        @Body request: WechatLoginRequest
    ): AuthEnvelope<WechatLoginData>

    @POST("api/v1/auth/token/refresh")
    suspend fun refreshToken(
        @Body request: TokenRefreshRequest
    ): AuthEnvelope<TokenRefreshData>

    @GET("api/v1/auth/me")
    suspend fun me(): AuthEnvelope<UserSummaryData>

    /**
     * Returns the raw Response, so callers check the HTTP status themselves, and takes the
     * Authorization header explicitly.
     */
    @POST("api/v1/auth/logout")
    suspend fun logout(
        @Header("Authorization") authorization: String,
        @Body request: LogoutRequest
    ): Response<Unit>
}
