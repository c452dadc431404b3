package signature.ui;

import X2.j4_2;

import com.dalvovio.feature.signature.ui.SignatureViewModel;

import kotlin.jvm.functions.Function2;

import r6.D_2;

public final class LoadSignatureEffect extends S4.i_2 implements Function2 {
    public final String $signature;
    public final SignatureViewModel $viewModel;

    /**
     * The constructor takes the view model before the signature, the reverse of the field order,
     * and create keeps that order.
     */
    public LoadSignatureEffect(Q4.d continuation, SignatureViewModel signatureViewModel, String str) {
        super(2, continuation);
        this.$signature = str;
        this.$viewModel = signatureViewModel;
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        // Only the captured values are copied. obj is ignored.
        return new LoadSignatureEffect(continuation, this.$viewModel, this.$signature);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        LoadSignatureEffect loadSignatureEffect = (LoadSignatureEffect) create((D_2) obj, (Q4.d) continuation);
        M4.p_2 unit = M4.p_2.a;
        loadSignatureEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(obj);
        // The load is skipped whenever p6.o_2.j returns true for the signature.
        if (!p6.o_2.j(this.$signature)) {
            this.$viewModel.loadSignature(this.$signature);
        }
        return M4.p_2.a;
    }
}
