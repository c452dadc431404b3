/*
 * Suspend lambda whose create copies the haptic handle and the UI state reference into a new
 * instance for each completion, so every launch reads the same shared state object. invoke then
 * runs the body directly, and the body completes without suspending.
 */
package app.qrcode.ui;

import kotlin.Unit;

import kotlin.ResultKt;

import androidx.compose.runtime.State;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import app.quicktransfer.ui.LongPressHapticAction;

import app.qrcode2.QrCodeUiState;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Gives long-press haptic feedback when the current UI state holds a decoded text.
 */
public final class LongPressHapticCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Handed to LongPressHapticAction together with a callback that only returns Unit.
     */
    public final HapticFeedback $hapticFeedback;
    /**
     * Compose state shared with the caller; only its decodedText is consulted here.
     */
    public final State<QrCodeUiState> $uiState$delegate;

    public LongPressHapticCoroutine(HapticFeedback hapticFeedback, State<QrCodeUiState> state, Continuation continuation) {
        super(2, continuation);
        this.$hapticFeedback = hapticFeedback;
        this.$uiState$delegate = state;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LongPressHapticCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LongPressHapticCoroutine(this.$hapticFeedback, this.$uiState$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure handed to resume is rethrown before the state is read.
        ResultKt.throwOnFailure(result);
        // The state is read when the body runs, not when the coroutine was created. A null
        // decodedText means no feedback.
        if (((QrCodeUiState) this.$uiState$delegate.getValue()).getDecodedText() != null) {
            // The action gets an empty callback, so nothing else follows the feedback.
            new LongPressHapticAction(this.$hapticFeedback, () -> Unit.INSTANCE).invoke();
        }
        return Unit.INSTANCE;
    }
}
