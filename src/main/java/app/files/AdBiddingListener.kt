/*
 * Logs bidding results as win or loss, based on the mode given at construction. It answers its
 * other interfaces with the current time and T2.e lookups. Its companion splits a class name into
 * an n5.e kind and a number.
 */
package app.files

import android.content.Context
import com.baidu.mobads.sdk.api.BiddingListener
import app.events.l_2
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import util.AdLog

class AdBiddingListener(val mode: Int) : C2.a_2, BiddingListener, T2.c_2 {

    /**
     * Every object built from an l_2 gets mode 9.
     */
    constructor(source: l_2) : this(9) {
        val label = l_2.d
        // 创建后未保存
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    override fun a(): Long = System.currentTimeMillis()

    override fun b(context: Context, name: String, flag: Boolean): Int = T2.e.d(context, name, flag)

    override fun c(context: Context, name: String): Int = T2.e.a(context, name)

    override fun onBiddingResult(result: Boolean, msg: String?, extras: HashMap<*, *>?) {
        // Modes 3 and 5 log as a loss; 4 and every other mode, including 9, log as a win.
        when (mode) {
            4 -> AdLog.log("baidu-onBiddingResult-win: $result" + "msg: " + msg)
            3 -> AdLog.log("baidu-onBiddingResult-loss: $result" + "msg: " + msg)
            5 -> AdLog.log("baidu-onBiddingResult-loss: $result" + "msg: " + msg)
            else -> AdLog.log("baidu-onBiddingResult-win: $result" + "msg: " + msg)
        }
    }

    companion object {
        @JvmStatic
        fun findFunctionClass(className: String, packageFqName: N5.c_2): n5.d? {
            // The first n5.e entry whose a equals packageFqName and whose b prefixes className
            // wins; no match gives null.
            val kind = n5.e.values().firstOrNull { it.a == packageFqName && className.startsWith(it.b) } ?: return null
            val arity = className.substring(kind.b.length)
            // 后缀须全为数字
            val parsedArity = if (arity.isEmpty() || arity.any { it !in '0'..'9' }) null else arity.fold(0) { acc, ch -> acc * 10 + (ch - '0') }
            return if (parsedArity == null) null else n5.d(kind, parsedArity)
        }
    }
}
