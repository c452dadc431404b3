/*
 * FlowCollector that drops every value and returns Unit at once, without suspending. EMPTY can be
 * shared because the collector keeps no state.
 */
package flow.internal;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * 空操作（No-op）的 Flow 收集器实现
 * <p>
 * 丢弃所有发出的值。
 * </p>
 */
public final class NopFlowCollector implements FlowCollector {

    public static final NopFlowCollector EMPTY = new NopFlowCollector();

    @Override
    public Object emit(Object value, Continuation continuation) {
        // 什么也不做，直接返回 Unit
        return Unit.INSTANCE;
    }
}
