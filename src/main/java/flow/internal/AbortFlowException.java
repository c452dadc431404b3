/*
 * Cancellation exception used to stop collecting a flow early; it records which collector is being
 * aborted. Its fillInStackTrace installs an empty trace instead of capturing frames, so throwing
 * it is cheap. The collector field is transient and so is left out of Java serialization.
 */
package flow.internal;

import kotlinx.coroutines.flow.FlowCollector;

import java.util.concurrent.CancellationException;

/**
 * 用于中止 Flow 收集的取消异常，记录发起中止的收集器。
 */
public final class AbortFlowException extends CancellationException {
    public final transient FlowCollector collector;

    public AbortFlowException(FlowCollector collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }

    @Override
    public Throwable fillInStackTrace() {
        // 禁用堆栈追踪
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
