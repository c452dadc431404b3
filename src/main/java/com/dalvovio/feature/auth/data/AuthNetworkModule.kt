/*
 * Provides the Hilt singletons for the auth network stack, which share one Moshi and one base URL.
 * The @AuthClient OkHttp client attaches AuthTokenInterceptor and AuthAuthenticator and backs both
 * the default AuthApi and CloudItemApi. The @AuthRefreshClient client has only timeouts and backs
 * the @AuthRefreshApi, so refresh calls never pass through the interceptor or the authenticator.
 */
package com.dalvovio.feature.auth.data

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import app.account.store.CloudItemApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AuthNetworkModule {
    @Provides
    @Singleton
    @AuthJson
    fun provideAuthMoshi(): Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Uses the main client's 5-second connect and 8-second read and write timeouts, with nothing
     * else attached.
     */
    @Provides
    @Singleton
    @AuthRefreshClient
    fun provideAuthRefreshOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .build()

    @Provides
    @Singleton
    @AuthClient
    fun provideAuthOkHttpClient(
        tokenInterceptor: AuthTokenInterceptor,
        authenticator: AuthAuthenticator
    ): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .addInterceptor(tokenInterceptor)
            .authenticator(authenticator)
            .build()

    @Provides
    @Singleton
    @AuthRefreshApi
    fun provideAuthRefreshApi(
        @AuthRefreshClient client: OkHttpClient,
        @AuthJson moshi: Moshi
    ): AuthApi =
        buildAuthApi(client, moshi)

    /**
     * This binding is unqualified, so any plain AuthApi injection gets the client with token
     * handling.
     */
    @Provides
    @Singleton
    fun provideAuthApi(
        @AuthClient client: OkHttpClient,
        @AuthJson moshi: Moshi
    ): AuthApi =
        buildAuthApi(client, moshi)

    /**
     * Shares the authenticated client and the base URL with AuthApi, so CloudItemApi calls also
     * get 401 refresh handling.
     */
    @Provides
    @Singleton
    fun provideLearningCloudApi(
        @AuthClient client: OkHttpClient,
        @AuthJson moshi: Moshi
    ): CloudItemApi {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
        return retrofit.create(CloudItemApi::class.java)
    }

    /**
     * The auth and learning cloud server; the system property `appservice.baseUrl` points it at
     * another host (the tests' loopback server).
     */
    private fun baseUrl(): String =
        System.getProperty("appservice.baseUrl") ?: "https://api.appservice.example/app-inspector/"

    /**
     * Retrofit requires the base URL to end in a slash. Relative paths such as api/v1/auth/me then
     * resolve under app-inspector/, which gives the /app-inspector/api/v1/auth/ paths that the
     * authenticator checks.
     */
    private fun buildAuthApi(client: OkHttpClient, moshi: Moshi): AuthApi =
        // 鉴权接口统一挂到 app-inspector 前缀下。
        Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(AuthApi::class.java)
}
