/*
 * Coroutine whose job-exception hook treats a FlowException as already handled and returns true.
 * Any other exception goes to handleException, whose boolean becomes the hook's result.
 */
package flow.internal;

import coroutine.context.AbstractCoroutine;
import coroutines.Continuation;
import coroutines.CoroutineContext;

/**
 * 将 FlowException 视为已处理的协程，其余异常交由 handleException 处理。
 */
public final class SafeProducerCoroutine extends AbstractCoroutine {

    public SafeProducerCoroutine(CoroutineContext parentContext, Continuation uCont) {
        super(parentContext, uCont);
    }

    @Override
    public boolean handleJobException(Throwable exception) {
        if (exception instanceof FlowException) return true;
        return handleException(exception);
    }
}
