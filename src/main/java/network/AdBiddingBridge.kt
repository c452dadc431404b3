/*
 * Combines a monotonic clock backed by SystemClock.elapsedRealtime with a Baidu bidding listener
 * that logs each result through AdLog.b. The companion keeps a shared static instance and three
 * helpers. protocolNames drops HTTP_1_0 and turns the remaining protocols into strings.
 * encodeProtocolsToBytes writes those names, each with a length prefix, in the layout of an ALPN
 * protocol list. isDalvikVm checks the java.vm.name property.
 */
package network

import android.os.SystemClock
import app.clock.ElapsedClock
import app.timing.MonotonicClock
import com.baidu.mobads.sdk.api.BiddingListener
import okhttp3.Protocol
import okio.Buffer
import util.AdLog

class AdBiddingBridge(val mode: Int) : ElapsedClock, BiddingListener, MonotonicClock {
    override fun elapsedTime(): Long {
        // elapsedRealtime counts from boot, including deep sleep, and does not jump when the wall
        // clock is changed.
        return SystemClock.elapsedRealtime()
    }

    override fun onBiddingResult(success: Boolean, msg: String?, result: HashMap<String, Any>?) {
        // The wording depends only on mode: 3 and 5 log as win, and 4 or any other value logs as
        // loss. The result map is never logged.
        when (mode) {
            3 -> AdLog.b(
                kotlin.text.buildString {
                    append("baidu-onBiddingResult-win: ")
                    append(success)
                    append("msg: ")
                    append(msg)
                }
            )

            4 -> AdLog.b(
                kotlin.text.buildString {
                    append("baidu-onBiddingResult-loss: ")
                    append(success)
                    append("msg: ")
                    append(msg)
                }
            )

            5 -> AdLog.b(
                kotlin.text.buildString {
                    append("baidu-onBiddingResult-win: ")
                    append(success)
                    append("msg: ")
                    append(msg)
                }
            )

            else -> AdLog.b(
                kotlin.text.buildString {
                    append("baidu-onBiddingResult-loss: ")
                    append(success)
                    append("msg: ")
                    append(msg)
                }
            )
        }
    }

    companion object {
        @JvmField
        var instance: AdBiddingBridge? = null

        fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
            // For example, [HTTP_1_0, HTTP_1_1, HTTP_2] keeps HTTP_1_1 and HTTP_2, which toString
            // renders as "http/1.1" and "h2".
            val filtered = ArrayList<Protocol>()
            for (p in protocols) {
                if (p != Protocol.HTTP_1_0) {
                    filtered.add(p)
                }
            }
            val out = ArrayList<String>(filtered.size)
            for (p in filtered) {
                out.add(p.toString())
            }
            return out
        }

        /**
         * An empty list, or one holding only HTTP_1_0, yields an empty array.
         */
        fun encodeProtocolsToBytes(protocols: List<Protocol>): ByteArray {
            val parts = protocolNames(protocols)
            val buffer = Buffer()
            for (part in parts) {
                val length = part.length
                // writeByte keeps only the low 8 bits of the length, and length counts chars,
                // which equals the UTF-8 byte count for these ASCII names; for example "h2"
                // becomes 0x02, 'h', '2'.
                buffer.writeByte(length)
                buffer.writeUtf8(part)
            }
            // readByteArray drains the buffer, so the returned bytes are the whole encoded list.
            return buffer.readByteArray()
        }

        fun isDalvikVm(): Boolean {
            // getProperty returns null when the property is unset, and the comparison is then
            // false.
            val vm = System.getProperty("java.vm.name")
            return "Dalvik" == vm
        }
    }

}
