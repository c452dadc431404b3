package app.network.adapter

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] from a callback. For calls, [mode] 1 expects a non-null
 * response body; any other mode resumes with the whole response.
 */
class ContinuationCallback(
    @JvmField val continuation: CancellableContinuation<Any?>,
    @JvmField val mode: Int
) : OnCompleteListener<Any?>, Callback<Any?> {
    override fun onComplete(task: Task<Any?>) {
        // Checked first, so a failed task resumes with its exception even when d is set.
        val exception = task.exception
        if (exception != null) {
            continuation.resumeWithException(exception)
        } else if (task.isCanceled) {
            continuation.cancel(null)
        } else {
            continuation.resume(task.result)
        }
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // Modes other than 1 resume with the response as is, even unsuccessful ones.
        when (mode) {
            1 -> {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        // Throws if the request has no Invocation tag.
                        val invocation = call.request().tag(Invocation::class.java)!!
                        val e = KotlinNullPointerException("Response from " +
                            invocation.service().name + '.' + invocation.method().name +
                            " was null but response body type was declared as non-null")
                        continuation.resumeWithException(e)
                    } else {
                        continuation.resume(body)
                    }
                } else {
                    // Unsuccessful statuses fail with HttpException built from the response; the body is not
                    // read.
                    continuation.resumeWithException(HttpException(response))
                }
            }
            else -> continuation.resume(response)
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
