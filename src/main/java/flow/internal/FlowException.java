/*
 * Cancellation exception with a message whose fillInStackTrace installs an empty trace instead of
 * capturing frames, so each throw is cheap.
 */
package flow.internal;

import java.util.concurrent.CancellationException;

/**
 * 不记录堆栈的取消异常。
 */
public final class FlowException extends CancellationException {

    public FlowException(String message) {
        super(message);
    }

    @Override
    public Throwable fillInStackTrace() {
        // 禁用堆栈跟踪
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
