/*
 * Suspend lambda that forwards a scanned string to the QR view model and then runs the caller's
 * onScanned callback. invoke builds a copy with the same captured content, view model and callback
 * through create, then runs the body at once; the body never suspends.
 */
package app.qrcode.ui;

import kotlin.Unit;

import kotlin.ResultKt;

import com.dalvovio.feature.qrcode.QrCodeViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ScanResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $content;
    public final Function0<Unit> $onScanned;
    public final QrCodeViewModel $viewModel;

    public ScanResultCoroutine(String str, QrCodeViewModel qrCodeViewModel, Function0<Unit> function0, Continuation continuation) {
        super(2, continuation);
        this.$content = str;
        this.$viewModel = qrCodeViewModel;
        this.$onScanned = function0;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ScanResultCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ScanResultCoroutine(this.$content, this.$viewModel, this.$onScanned, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String str = this.$content;
        // Null, empty or whitespace-only content is ignored, so neither the view model nor the
        // callback is called for it.
        if (str != null && !StringsKt.isBlank(str)) {
            // The view model is told first and the callback runs second; the fixed source label
            // and a null third argument are passed along with the text.
            this.$viewModel.onScanResult(this.$content, "扫码", null);
            this.$onScanned.invoke();
        }
        return Unit.INSTANCE;
    }
}
