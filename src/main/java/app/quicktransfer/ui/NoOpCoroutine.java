/*
 * A two-argument suspend lambda whose body only rethrows a failed incoming result and then returns
 * Unit; it does no other work and never suspends.
 */
package app.quicktransfer.ui;

import kotlin.jvm.functions.Function2;

public final class NoOpCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each start gets a fresh instance of arity 2; the scope is not kept.
        return new NoOpCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        NoOpCoroutine coroutine = (NoOpCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit u = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Arity is passed through to SuspendLambda; create always uses 2, matching the two-argument
     * invoke.
     */
    public NoOpCoroutine(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }
}
