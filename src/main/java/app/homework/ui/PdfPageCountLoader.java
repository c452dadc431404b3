/*
 * Suspend block that opens a file read-only, counts its PDF pages with the platform PdfRenderer
 * and returns the count wrapped by ResultBox. create stores the scope on a fresh instance, and
 * invoke runs it at once and returns the boxed value. Errors while opening or reading the file are
 * caught and turned into a failure value instead of being thrown. A document with no pages counts
 * as a failure.
 */
package app.homework.ui;

import app.account.store.ResultBox;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.CoroutineScope;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

import kotlin.jvm.functions.Function2;


public final class PdfPageCountLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final File file;

    public PdfPageCountLoader(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PdfPageCountLoader pdfPageCountLoader = new PdfPageCountLoader(this.file, continuation);
        pdfPageCountLoader.scope = obj;
        return pdfPageCountLoader;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PdfPageCountLoader) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        File file = this.file;
        try {
            // 268435456: open read-only
            ParcelFileDescriptor parcelFileDescriptorOpen = ParcelFileDescriptor.open(file, 268435456);
            int pageCount;
            try {
                PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptorOpen);
                try {
                    // A count of zero or less is rejected by throwing. The outer catch turns that
                    // exception into the failure result.
                    if (pdfRenderer.getPageCount() <= 0) {
                        throw new IllegalArgumentException("PDF 没有可阅读页面");
                    }
                    pageCount = pdfRenderer.getPageCount();
                } catch (Throwable th) {
                    // closeFinally closes the renderer and keeps the original exception, attaching
                    // any close error as suppressed before rethrowing.
                    AutoCloseableKt.closeFinally(pdfRenderer, th);
                    throw th;
                }
                pdfRenderer.close();
            } catch (Throwable th) {
                CloseableKt.closeFinally(parcelFileDescriptorOpen, th);
                throw th;
            }
            // On success the descriptor is closed here, after the renderer, so the renderer never
            // outlives its file.
            CloseableKt.closeFinally(parcelFileDescriptorOpen, null);
            result = new Integer(pageCount);
        } catch (Throwable th) {
            // Example: a corrupt file makes the PdfRenderer constructor throw, so result holds a
            // failure wrapping that exception instead of an Integer.
            result = ResultKt.createFailure(th);
        }
        return ResultBox.box(result);
    }
}
