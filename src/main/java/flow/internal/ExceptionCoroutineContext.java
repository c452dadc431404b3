/*
 * Coroutine context that carries a Throwable next to a delegate context. get, fold, minusKey and
 * plus all forward to the delegate, so the exception is not an element that get or fold can see.
 */
package flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * 携带异常的协程上下文，其余操作均委托给原上下文。
 */
public final class ExceptionCoroutineContext implements CoroutineContext {
    public final Throwable exception;
    public final CoroutineContext delegate;

    public ExceptionCoroutineContext(CoroutineContext delegate, Throwable exception) {
        this.exception = exception;
        this.delegate = delegate;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return delegate.get(key);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return delegate.minusKey(key);
    }

    /**
     * The returned context is built by the delegate alone, so it no longer carries this wrapper's
     * exception. The same holds for minusKey.
     */
    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return delegate.plus(context);
    }
}
