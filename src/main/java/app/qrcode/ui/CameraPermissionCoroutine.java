/*
 * Suspend lambda run when the QR screen is set up: it logs the time since the recorded app start,
 * switches the view model to the decode tab, and then either starts scanning when camera
 * permission is held or raises the flag that shows the permission rationale. The two MutableState
 * fields are Compose state shared with the caller, so writes made here reach the UI on its next
 * recomposition. When initialized is false the body does nothing and just returns Unit.
 */
package app.qrcode.ui;

import kotlin.Unit;

import kotlin.ResultKt;

import android.content.Context;
import android.os.SystemClock;

import androidx.compose.runtime.MutableState;
import androidx.core.content.ContextCompat;

import logging.AppLogger;

import app.qrcode2.ImageMode;

import startup.AppStartClock;

import com.dalvovio.feature.qrcode.QrCodeViewModel;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CameraPermissionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    /**
     * Gate for the whole body; false turns the run into a no-op.
     */
    public final boolean $initialized;
    public final MutableState<Boolean> $permissionRationaleVisible$delegate;
    public final MutableState<Boolean> $permissionRequested$delegate;
    public final QrCodeViewModel $viewModel;

    public CameraPermissionCoroutine(boolean z, QrCodeViewModel qrCodeViewModel, Context context, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$initialized = z;
        this.$viewModel = qrCodeViewModel;
        this.$context = context;
        this.$permissionRequested$delegate = mutableState;
        this.$permissionRationaleVisible$delegate = mutableState2;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CameraPermissionCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CameraPermissionCoroutine(this.$initialized, this.$viewModel, this.$context, this.$permissionRequested$delegate, this.$permissionRationaleVisible$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        long elapsed;
        ResultKt.throwOnFailure(result);
        if (this.$initialized) {
            long screenStart = AppStartClock.getStartElapsedRealtime();
            // A start time of 0 is treated as unset and logged as -1, rather than as a duration
            // counted from boot.
            if (screenStart == 0) {
                elapsed = -1;
            } else {
                // e.g. a start of 5,000 ms and a current reading of 5,750 ms logs 750.
                elapsed = SystemClock.elapsedRealtime() - screenStart;
            }
            // The log entry is a fixed key followed by the elapsed milliseconds.
            Object[] args = {"screen_composed", elapsed};
            AppLogger.logger.log(args);
            // The tab is switched before the permission check, so it changes whether or not access
            // is granted.
            this.$viewModel.selectTab(ImageMode.Decode);
            // A result of 0 is PackageManager.PERMISSION_GRANTED. With the permission, scanning
            // is switched on, the torch stays off and the request is marked as done.
            if (ContextCompat.checkSelfPermission(this.$context, "android.permission.CAMERA") == 0) {
                this.$viewModel.setScanning(true);
                this.$viewModel.setTorchEnabled(false);
                this.$permissionRequested$delegate.setValue(Boolean.TRUE);
            } else {
                // Without the permission, scanning and permissionRequested are left untouched;
                // only the rationale flag is raised.
                this.$permissionRationaleVisible$delegate.setValue(Boolean.TRUE);
            }
        }
        return Unit.INSTANCE;
    }
}
