/*
 * Declares the Retrofit calls of the learning cloud: listing and reading items, creating and
 * revising them, requesting deletions, uploading and downloading files, and deleting the account.
 * Most calls return an AuthEnvelope, whose code and data the caller must check, as item below
 * does. Calls that return Response leave it to the caller to inspect the HTTP status. Writes carry
 * a caller-chosen Idempotency-Key header, so a retried request can be sent with the same key.
 */
package app.account.store

import com.dalvovio.feature.auth.data.AuthEnvelope
import com.dalvovio.feature.homework.cloud.AccountDeletionRequest
import com.dalvovio.feature.homework.cloud.CloudItemDetail
import com.dalvovio.feature.homework.cloud.CloudItemList
import com.dalvovio.feature.homework.cloud.CloudItemMutation
import com.dalvovio.feature.homework.cloud.CompleteFileRequest
import com.dalvovio.feature.homework.cloud.CreateCloudItemRequest
import com.dalvovio.feature.homework.cloud.UpdateCloudItemRequest
import com.dalvovio.feature.homework.cloud.UploadUrlData
import com.dalvovio.feature.homework.cloud.UploadUrlRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * Learning cloud endpoints under the same app-inspector/ base URL as the auth API. Calls go
 * through the authenticating client, so the access token is attached and a 401 is refreshed once.
 */
interface LearningCloudApi {
    /**
     * Returns the envelope as received; a nonzero code does not throw here.
     */
    @GET("api/v1/learning/items")
    suspend fun fetchItems(): AuthEnvelope<CloudItemList>

    @GET("api/v1/learning/items/{id}")
    suspend fun fetchDetail(@Path("id") id: String): AuthEnvelope<CloudItemDetail>

    /**
     * The caller supplies the Idempotency-Key; creating an item returns the mutation inside an
     * envelope.
     */
    @POST("api/v1/learning/items")
    suspend fun createItem(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body request: CreateCloudItemRequest,
    ): AuthEnvelope<CloudItemMutation>

    /** The revision is sent as If-Match; a stale revision answers 409. */
    @PATCH("api/v1/learning/items/{id}")
    suspend fun updateItem(
        @Path("id") id: String,
        @Header("If-Match") revision: Long,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body request: UpdateCloudItemRequest,
    ): Response<AuthEnvelope<CloudItemMutation>>

    /**
     * requestDeletion and requestItemDeletion post to the same path with the same header, so
     * either one sends an identical request.
     */
    @POST("api/v1/learning/items/{id}/deletion")
    suspend fun requestDeletion(
        @Path("id") id: String,
        @Header("Idempotency-Key") idempotencyKey: String,
    ): AuthEnvelope<Any>

    @POST("api/v1/learning/items/{id}/deletion")
    suspend fun requestItemDeletion(
        @Path("id") id: String,
        @Header("Idempotency-Key") idempotencyKey: String,
    ): AuthEnvelope<Any>

    /**
     * Returns the bare Response, so failure shows only as a non-2xx status.
     */
    @POST("api/v1/learning/items/{id}/uploads/cancel")
    suspend fun cancelUploads(
        @Path("id") id: String,
        @Header("Idempotency-Key") idempotencyKey: String,
    ): Response<Unit>

    @POST("api/v1/learning/files/upload-url")
    suspend fun requestUploadUrl(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body request: UploadUrlRequest,
    ): AuthEnvelope<UploadUrlData>

    @POST("api/v1/learning/files/complete")
    suspend fun completeFile(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body request: CompleteFileRequest,
    ): Response<Unit>

    /**
     * Streaming keeps the body out of memory; the caller must read and close it, as
     * LearningCache.download does with use.
     */
    @Streaming
    @GET("api/v1/learning/files/{fileId}/content")
    suspend fun downloadFile(@Path("fileId") fileId: String): Response<ResponseBody>

    @Streaming
    @GET("api/v1/learning/items/{id}/thumbnail")
    suspend fun fetchThumbnail(@Path("id") id: String): Response<ResponseBody>

    /**
     * Covers the whole learning cloud of the signed-in account, not a single item.
     */
    @POST("api/v1/learning/deletion")
    suspend fun requestCloudDataDeletion(
        @Header("Idempotency-Key") idempotencyKey: String,
    ): AuthEnvelope<Any>

    @POST("api/v1/account/deletion")
    suspend fun requestAccountDeletion(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body request: AccountDeletionRequest,
    ): Response<Unit>
}

/** The Retrofit service is created under this name by the network module. */
typealias CloudItemApi = LearningCloudApi

/** Loads one item detail, failing when the envelope carries no detail. */
suspend fun LearningCloudApi.item(id: String): CloudItemDetail {
    // A nonzero code fails with the server's message, or the fixed fallback when there is none. A
    // zero code with null data also fails, so callers get either a detail or an exception.
    val envelope = fetchDetail(id)
    if (envelope.code != 0) error(envelope.message ?: "无法获取学习资料")
    return envelope.data ?: error("无法获取学习资料")
}
