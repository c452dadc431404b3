package app.quicktransfer.ui;

import X2.j4_2;

import kotlin.jvm.functions.Function2;

public final class NoOpCoroutine extends S4.i_2 implements Function2 {
    @Override
    public final Q4.d create(Object value, Q4.d continuation) {
        // Arity 2 means the body takes a scope and a continuation. The value argument is not used.
        return new NoOpCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        NoOpCoroutine coroutine = (NoOpCoroutine) create((r6.D_2) scope, (Q4.d) continuation);
        M4.p_2 u = M4.p_2.a;
        coroutine.invokeSuspend(u);
        return u;
    }

    /**
     * Finishes immediately with unit. There is no suspension point.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        return M4.p_2.a;
    }

    public NoOpCoroutine(int arity, Q4.d continuation) {
        super(arity, continuation);
    }
}
