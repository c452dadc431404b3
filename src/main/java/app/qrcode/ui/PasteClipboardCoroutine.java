/*
 * Suspend lambda that, when shouldPaste is true, reads the first clipboard item as text, trims it
 * and, if the text qualifies, moves the view model into generate mode with that text as input plus
 * a status message, then asks the view model to generate a QR code from it. Every step of the
 * clipboard read tolerates absence: a missing service, clip, item or text leaves raw null, and
 * then nothing changes. The state write is a compare-and-set retry loop on the view model's state
 * flow.
 */
package app.qrcode.ui;

import kotlin.Unit;

import kotlin.ResultKt;

import android.content.ClipData;
import android.content.ClipboardManager;

import app.qrcode2.ImageMode;
import app.qrcode2.QrCodeUiState;

import com.dalvovio.feature.qrcode.QrCodeViewModel;

import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PasteClipboardCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $shouldPaste;
    public final QrCodeViewModel $viewModel;

    public PasteClipboardCoroutine(boolean z, QrCodeViewModel qrCodeViewModel, Continuation continuation) {
        super(2, continuation);
        this.$shouldPaste = z;
        this.$viewModel = qrCodeViewModel;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PasteClipboardCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PasteClipboardCoroutine(this.$shouldPaste, this.$viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String raw = null;
        ResultKt.throwOnFailure(result);
        if (this.$shouldPaste) {
            Object systemService = this.$viewModel.getApplication().getSystemService("clipboard");
            // getSystemService may return null or an object of another type; both end up as a null
            // manager.
            ClipboardManager clipboardManager = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
            ClipData primaryClip = clipboardManager != null ? clipboardManager.getPrimaryClip() : null;
            // A clip with no items is treated like no clip, so getItemAt(0) is never called on an
            // empty clip.
            if (primaryClip != null && primaryClip.getItemCount() <= 0) {
                primaryClip = null;
            }
            ClipData.Item itemAt = primaryClip != null ? primaryClip.getItemAt(0) : null;
            if (itemAt != null) {
                // coerceToText turns non-text items such as URIs or intents into text, using the
                // application context.
                CharSequence coerceToText = itemAt.coerceToText(this.$viewModel.getApplication());
                if (coerceToText != null) {
                    String text = coerceToText.toString();
                    if (text != null) {
                        raw = StringsKt.trim(text).toString();
                    }
                }
            }
            if (raw != null) {
                String content = StringsKt.trim(raw).toString();
                // Only links, Wi-Fi payloads or longer texts are taken over into the generator.
                if (StringsKt.startsWith(content, "http://", true) || StringsKt.startsWith(content, "https://", true) || StringsKt.startsWith(content, "WIFI:", true) || content.length() >= 12) {
                    QrCodeViewModel qrCodeViewModel = this.$viewModel;
                    MutableStateFlow stateFlow;
                    Object value;
                    // Each pass rereads the flow and writes only if the value is still the one
                    // just read, so an update made in between causes a retry on the newer state
                    // instead of being overwritten.
                    do {
                        stateFlow = qrCodeViewModel.stateFlow;
                        value = stateFlow.getValue();
                    } while (!stateFlow.compareAndSet(value, ((QrCodeUiState) value).copy(ImageMode.Generate, content, ((QrCodeUiState) value).getSelectedStyle(), ((QrCodeUiState) value).getLogoBitmap(), ((QrCodeUiState) value).getGeneratedBitmap(), ((QrCodeUiState) value).getDecodedText(), ((QrCodeUiState) value).getDecodedType(), ((QrCodeUiState) value).getDecodedSource(), ((QrCodeUiState) value).getHistory(), ((QrCodeUiState) value).isGenerating(), ((QrCodeUiState) value).isDecoding(), ((QrCodeUiState) value).getScannerActive(), ((QrCodeUiState) value).getCameraPermissionGranted(), "已填入剪贴板内容", ((QrCodeUiState) value).getPerformanceText())));
                    // Generation is requested only after the state write, so the input text is
                    // already in place when it starts.
                    qrCodeViewModel.generateQrCode(content, true);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
