package app.network.adapter

import D7.U_2
import D7.e
import D7.h_2
import D7.r_2
import D7.w_2
import c3.c_2
import c3.k_2
import r6.l_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] from a callback. For calls, [mode] 1 expects a non-null
 * response body; any other mode resumes with the whole response.
 */
class ContinuationCallback(
    @JvmField val continuation: l_2<Any?>,
    @JvmField val mode: Int
) : c_2<Any?>, h_2<Any?> {
    override fun h0(task: k_2<Any?>) {
        // Checked first, so a failed task resumes with its exception even when d is set.
        val exception = task.c()
        if (exception != null) {
            continuation.resumeWithException(exception)
        } else if (task.d) {
            continuation.l(null)
        } else {
            continuation.resume(task.d())
        }
    }

    override fun R(call: e<Any?>, response: U_2<Any?>) {
        // Modes other than 1 resume with the response as is, even unsuccessful ones.
        when (mode) {
            1 -> {
                if (response.a.isSuccessful) {
                    val body = response.b
                    if (body == null) {
                        // Throws if the request has no w_2 tag.
                        val invocation = call.request().tag(w_2::class.java)!!
                        val e = M4.c_2("Response from " +
                            invocation.a.name + '.' + invocation.c.name +
                            " was null but response body type was declared as non-null")
                        continuation.resumeWithException(e)
                    } else {
                        continuation.resume(body)
                    }
                } else {
                    // Unsuccessful statuses fail with r_2 built from the response; the body is not
                    // read.
                    continuation.resumeWithException(r_2(response))
                }
            }
            else -> continuation.resume(response)
        }
    }

    override fun I(call: e<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
