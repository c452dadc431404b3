/*
 * Reports one package's signature lookup to a coroutine FlowCollector as Result2 values: Idle
 * first, then Success carrying the SignatureInfo or Failure.
 */
package certsignature

import kotlinx.coroutines.flow.FlowCollector as Collector
import logging.AppLogger
import app.result.Failure
import app.result.Idle
import app.result.Result2
import app.result.Success

class VerifySignatureFlow(
    private val holder: SignatureVerifier,
    private val packageName: String
) {
    suspend fun collectSignature(collector: Collector<Result2>) {
        // Idle is emitted before the lookup, so collectors see it even when the lookup fails.
        collector.emit(Idle.instance)
        try {
            val info = holder.signatureAnalyzer.getSignatureInfo(packageName)
            if (info != null) {
                collector.emit(Success(info))
            } else {
                // A null from getSignatureInfo, which has already logged any error, becomes a
                // Failure wrapping an IllegalStateException.
                collector.emit(Failure(IllegalStateException("无法验证签名证书，请使用官方工具复核")))
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so it propagates normally instead of being emitted as a
            // Failure.
            throw e
        } catch (e: Exception) {
            AppLogger.e("签名预览失败", e)
            // getSignatureInfo catches its own exceptions, so exceptions reaching here may come
            // from the emit calls.
            collector.emit(Failure(e))
        }
    }
}
