/*
 * Continuation that reports its own context while forwarding every resumeWith unchanged to the
 * wrapped continuation. For coroutine stack-frame walking, its caller frame is the wrapped
 * continuation when that continuation is a CoroutineStackFrame. It reports no stack trace element
 * of its own.
 */
package flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

/**
 * 委托包装的 Continuation 实现，使用给定的上下文。
 * 用于传递 CallerFrame 链条。
 */
public final class DelegatingContinuation implements Continuation, CoroutineStackFrame {
    public final Continuation continuation;
    public final CoroutineContext context;

    /**
     * The context is the first argument and the continuation the second; the fields are assigned
     * in the opposite order.
     */
    public DelegatingContinuation(CoroutineContext context, Continuation continuation) {
        this.continuation = continuation;
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        // The stored context plays no part in resuming; only the wrapped continuation receives the
        // result.
        continuation.resumeWith(result);
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        // 只有当被包装的 continuation 也支持栈帧追踪时才返回
        if (continuation instanceof CoroutineStackFrame cf) {
            return cf;
        } else {
            return null;
        }
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }
}
