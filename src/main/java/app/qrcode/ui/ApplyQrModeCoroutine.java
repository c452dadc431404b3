/*
 * Suspend lambda that switches the QR code view model to one captured image mode by calling
 * selectTab with it. invoke makes a copy bound to the completion through create and runs the body
 * immediately; there is no suspension point, so it completes in one step.
 */
package app.qrcode.ui;

import kotlin.Unit;

import kotlin.ResultKt;

import app.qrcode2.ImageMode;

import com.dalvovio.feature.qrcode.QrCodeViewModel;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ApplyQrModeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed when the lambda is created; every copy made by create selects this same mode.
     */
    public final ImageMode $mode;
    public final QrCodeViewModel $viewModel;

    public ApplyQrModeCoroutine(QrCodeViewModel qrCodeViewModel, ImageMode imageMode, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = qrCodeViewModel;
        this.$mode = imageMode;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ApplyQrModeCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApplyQrModeCoroutine(this.$viewModel, this.$mode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure handed to resume is rethrown here, so selectTab is skipped in that case.
        ResultKt.throwOnFailure(result);
        this.$viewModel.selectTab(this.$mode);
        return Unit.INSTANCE;
    }
}
