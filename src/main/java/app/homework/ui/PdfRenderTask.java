/*
 * Renders a small thumbnail of the first page of the PDF that a HomeworkBoxItem's URI points to.
 * It opens the URI read-only through the context's content resolver and draws page 0 onto a white
 * ARGB bitmap whose longer side is about 420 px. The page, the renderer and the descriptor are
 * closed in reverse order of opening, on both the success and the failure path. create copies the
 * context and item into a new instance with the scope, and invoke runs it once and returns the
 * bitmap or null.
 */
package app.homework.ui;

import kotlin.jdk7.AutoCloseableKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;


import kotlin.jvm.functions.Function2;


public final class PdfRenderTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Context context;
    public final HomeworkBoxItem document;

    public PdfRenderTask(Context context, HomeworkBoxItem document, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.document = document;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PdfRenderTask pdfRenderTask = new PdfRenderTask(this.context, this.document, continuation);
        pdfRenderTask.scope = obj;
        return pdfRenderTask;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PdfRenderTask) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        HomeworkBoxItem homeworkBoxItem = this.document;
        // Any failure while opening or rendering the document yields a null preview.
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(homeworkBoxItem.uri, "r");
            // If the resolver returns no descriptor, the result is null and no renderer is
            // created.
            if (parcelFileDescriptor == null) {
                result = null;
            } else {
                Bitmap bitmap;
                try {
                    PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                    try {
                        // A document with no pages yields a null bitmap, but the renderer and
                        // descriptor still close normally.
                        if (pdfRenderer.getPageCount() <= 0) {
                            bitmap = null;
                        } else {
                            PdfRenderer.Page pageOpenPage = pdfRenderer.openPage(0);
                            try {
                                // Scale the first page so that its longer side is 420 px.
                                float fMax = 420.0f / Math.max(pageOpenPage.getWidth(), pageOpenPage.getHeight());
                                // Example: a 600 x 800 page gives a scale of 420/800 = 0.525, so
                                // the bitmap is 315 x 420. The cast to int drops any fraction.
                                int width = (int) (pageOpenPage.getWidth() * fMax);
                                int height = (int) (pageOpenPage.getHeight() * fMax);
                                // Each side is raised to at least 1 px because createBitmap
                                // rejects zero sizes. For a 1 x 1000 page the width would be 0.42,
                                // which truncates to 0 without this floor.
                                bitmap = Bitmap.createBitmap(width < 1 ? 1 : width, height < 1 ? 1 : height, Bitmap.Config.ARGB_8888);
                                // -1 is the ARGB int for opaque white, so the page is drawn over a
                                // white background.
                                bitmap.eraseColor(-1);
                                // Null clip and transform let the renderer fit the whole page to
                                // the bitmap's size.
                                pageOpenPage.render(bitmap, null, null, 1);
                            } catch (Throwable th) {
                                AutoCloseableKt.closeFinally(pageOpenPage, th);
                                throw th;
                            }
                            pageOpenPage.close();
                        }
                    } catch (Throwable th) {
                        AutoCloseableKt.closeFinally(pdfRenderer, th);
                        throw th;
                    }
                    pdfRenderer.close();
                } catch (Throwable th) {
                    CloseableKt.closeFinally(parcelFileDescriptor, th);
                    throw th;
                }
                parcelFileDescriptor.close();
                result = bitmap;
            }
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A failure becomes null, so callers cannot tell an error apart from a missing descriptor
        // or an empty document.
        return !(result instanceof Result.Failure) ? result : null;
    }
}
