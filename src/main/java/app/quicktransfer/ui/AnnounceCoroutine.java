package app.quicktransfer.ui;

import X2.j4_2;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.jvm.functions.Function2;

public final class AnnounceCoroutine extends S4.i_2 implements Function2 {
    public final String text;

    public final QuickTransferViewModel model;

    public AnnounceCoroutine(Q4.d continuation, QuickTransferViewModel quickTransferViewModel, String str) {
        super(2, continuation);
        this.text = str;
        this.model = quickTransferViewModel;
    }

    @Override
    public final Q4.d create(Object value, Q4.d continuation) {
        String text = this.text;
        // The copy keeps the same text and model. The create argument is not used.
        return new AnnounceCoroutine(continuation, this.model, text);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AnnounceCoroutine coroutine = (AnnounceCoroutine) create((r6.D_2) scope, (Q4.d) continuation);
        M4.p_2 u = M4.p_2.a;
        // Runs the body directly and always returns unit, whatever the body produced.
        coroutine.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        String str = this.text;
        // Null text does nothing. Otherwise addSource runs only when p6.o_2.j(str) is false.
        if (str != null) {
            if (!p6.o_2.j(str)) {
                this.model.addSource(str);
            }
        }
        return M4.p_2.a;
    }
}
