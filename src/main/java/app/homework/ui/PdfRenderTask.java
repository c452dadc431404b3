package app.homework.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import app.homework.model.HomeworkBoxItem;

import kotlin.jvm.functions.Function2;

import X2.A5_2;
import X2.j4_2;
import X2.q5_2;

/**
 * Coroutine body that renders the first page of the document's PDF into a small bitmap for a
 * preview. The renderer, page and file descriptor are each released on both the success path and
 * the failure path.
 */
public final class PdfRenderTask extends S4.i_2 implements Function2 {
    public Object scope;
    public final Context context;
    public final HomeworkBoxItem document;

    public PdfRenderTask(Context context, HomeworkBoxItem document, Q4.d continuation) {
        this.context = context;
        this.document = document;
        super(2, continuation);
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        // A fresh task is created for each run, and the scope it receives is kept for
        // invokeSuspend.
        PdfRenderTask pdfRenderTask = new PdfRenderTask(this.context, this.document, continuation);
        pdfRenderTask.scope = obj;
        return pdfRenderTask;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PdfRenderTask) create((r6.D_2) obj, (Q4.d) continuation)).invokeSuspend(M4.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        R4.a_2 coroutineSuspended = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(obj);
        r6.D_2 coroutineScope = (r6.D_2) this.scope;
        Context context = this.context;
        HomeworkBoxItem homeworkBoxItem = this.document;
        // Any failure while opening or rendering the document yields a null preview.
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(homeworkBoxItem.uri, "r");
            // openFileDescriptor can return null, and that is reported as no preview.
            if (parcelFileDescriptor == null) {
                result = null;
            } else {
                Bitmap bitmap;
                try {
                    PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                    try {
                        // A document with no pages gives a null bitmap, because openPage(0) would
                        // throw.
                        if (pdfRenderer.getPageCount() <= 0) {
                            bitmap = null;
                        } else {
                            PdfRenderer.Page pageOpenPage = pdfRenderer.openPage(0);
                            try {
                                // Scale the first page so that its longer side is 420 px.
                                float fMax = 420.0f / Math.max(pageOpenPage.getWidth(), pageOpenPage.getHeight());
                                // Worked example: for a 612 x 792 page, fMax = 420 / 792 ≈ 0.530,
                                // which gives a 324 x 420 bitmap.
                                int width = (int) (pageOpenPage.getWidth() * fMax);
                                int height = (int) (pageOpenPage.getHeight() * fMax);
                                // A very thin page can truncate to 0 here. createBitmap rejects
                                // zero sizes, so each side is kept at least 1.
                                bitmap = Bitmap.createBitmap(width < 1 ? 1 : width, height < 1 ? 1 : height, Bitmap.Config.ARGB_8888);
                                // Fills the bitmap with opaque white so that transparent page
                                // areas do not render as black.
                                bitmap.eraseColor(-1);
                                // With a null clip and a null transform, the whole page is scaled
                                // to fill the bitmap. Mode 1 renders for display.
                                pageOpenPage.render(bitmap, null, null, 1);
                            } catch (Throwable th) {
                                A5_2.a(pageOpenPage, th);
                                // The throwable is rethrown so that it reaches the outermost
                                // catch.
                                throw th;
                            }
                            // The page is closed before its renderer, and the renderer before the
                            // descriptor. Resources are released innermost first.
                            pageOpenPage.close();
                        }
                    } catch (Throwable th) {
                        A5_2.a(pdfRenderer, th);
                        throw th;
                    }
                    pdfRenderer.close();
                } catch (Throwable th) {
                    q5_2.a(parcelFileDescriptor, th);
                    throw th;
                }
                parcelFileDescriptor.close();
                result = bitmap;
            }
        } catch (Throwable th) {
            result = j4_2.a(th);
        }
        // Any M4.i_2 result becomes null, so callers only ever get a Bitmap or null.
        return !(result instanceof M4.i_2) ? result : null;
    }
}
