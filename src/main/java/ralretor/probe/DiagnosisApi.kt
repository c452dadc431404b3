package ralretor.probe

import com.dalvovio.feature.ralretor.data.IpInfoDto
import retrofit2.Response
import retrofit2.http.GET

/** Endpoints of the diagnosis service, relative to https://api.sample-host.example/app-inspector/. */
interface DiagnosisApi {
    /** Public IP, region and ISP of the address the request comes from. */
    @GET("api/v1/network/ip-info")
    suspend fun fetchIpInfo(): IpInfoDto

    /** Answers 204 with an empty body; used for the reachability check and the latency samples. */
    @GET("generate_204")
    suspend fun generate204(): Response<Unit>
}
