package app.homework.ui;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

import kotlin.jvm.functions.Function2;

import X2.A5_2;
import X2.j4_2;
import X2.q5_2;

/**
 * Coroutine body that opens a local PDF file and returns its page count wrapped in M4.j_2.
 */
public final class PdfPageCountLoader extends S4.i_2 implements Function2 {
    public Object scope;
    public final File file;

    public PdfPageCountLoader(File file, Q4.d continuation) {
        this.file = file;
        super(2, continuation);
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        PdfPageCountLoader pdfPageCountLoader = new PdfPageCountLoader(this.file, continuation);
        pdfPageCountLoader.scope = obj;
        return pdfPageCountLoader;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PdfPageCountLoader) create((r6.D_2) obj, (Q4.d) continuation)).invokeSuspend(M4.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        R4.a_2 coroutineSuspended = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(obj);
        r6.D_2 coroutineScope = (r6.D_2) this.scope;
        File file = this.file;
        try {
            // 268435456: open read-only
            ParcelFileDescriptor parcelFileDescriptorOpen = ParcelFileDescriptor.open(file, 268435456);
            int pageCount;
            try {
                PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptorOpen);
                try {
                    // A file with no pages fails with an exception instead of returning 0, so
                    // callers never receive a zero count.
                    if (pdfRenderer.getPageCount() <= 0) {
                        throw new IllegalArgumentException("PDF 没有可阅读页面");
                    }
                    pageCount = pdfRenderer.getPageCount();
                } catch (Throwable th) {
                    A5_2.a(pdfRenderer, th);
                    throw th;
                }
                // The renderer is closed before the descriptor it was built on.
                pdfRenderer.close();
            } catch (Throwable th) {
                q5_2.a(parcelFileDescriptorOpen, th);
                throw th;
            }
            q5_2.a(parcelFileDescriptorOpen, null);
            result = new Integer(pageCount);
        } catch (Throwable th) {
            result = j4_2.a(th);
        }
        // The result is always wrapped, whether it holds the count or the value produced by j4_2.a
        // from a thrown error. This method never throws.
        return new M4.j_2(result);
    }
}
