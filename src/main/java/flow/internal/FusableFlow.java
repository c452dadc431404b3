package flow.internal;

import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.CoroutineContext;

/**
 * 可按给定上下文、容量和溢出策略融合的 Flow。
 */
public interface FusableFlow extends Flow {
    /**
     * 按给定参数融合出新的 Flow。
     *
     * @param context    上下文
     * @param capacity   缓冲区容量
     * @param onBufferOverflow 溢出策略
     * @return 融合后的新 Flow 实例
     */
    Flow fuse(CoroutineContext context, int capacity, int onBufferOverflow);
}
