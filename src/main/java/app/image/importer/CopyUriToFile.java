/*
 * Suspend lambda that streams a local file into a content Uri through the ContentResolver and
 * yields the number of bytes written as a Long. invoke clones the lambda via create, which also
 * stores the scope argument, then runs invokeSuspend with Unit. The body has no suspension point.
 * Nested try blocks close the input before the output on each path. The outer catch removes the
 * Uri's entry before rethrowing the original error.
 */
package app.image.importer;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.core.ContextHolder;

/**
 * 将本地文件完整写入目标 content:// Uri，返回写入的字节数。
 *
 * 任一步失败时尝试删除该 Uri 对应的条目，再抛出原异常。
 */
public final class CopyUriToFile extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Long>, Object> {
    public final ContextHolder context;
    public final Uri uri;
    public final File file;
    
    public CopyUriToFile(ContextHolder contextHolder, Uri uri, File file, Continuation<Object> continuation) {
        super(2, continuation);
        context = contextHolder;
        this.uri = uri;
        this.file = file;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Long> continuation) {
        return ((CopyUriToFile) create((Object) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Uri uri2 = uri;
        File file2 = file;
        CopyUriToFile copyUriToFile = new CopyUriToFile(context, uri2, file2, (Continuation<Object>) continuation);
        copyUriToFile.scope = obj;
        return copyUriToFile;
    }

    public Object scope;

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Uri uri2 = uri;
        OutputStream outputStream;
        
        try {
            Context context2 = context.context;
            // Mode "w" opens the target for writing. A null stream is turned into an exception
            // inside the outer try, so it also reaches the delete below.
            outputStream = context2.getContentResolver().openOutputStream(uri2, "w");
            if (outputStream == null) {
                throw new IllegalStateException("无法写入所选位置");
            }
            long copy;
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    // copyTo moves data in 8192-byte chunks and returns the total copied. For a
                    // 20,000-byte file that is two full buffers plus 3,616 bytes, giving 20000.
                    copy = ByteStreamsKt.copyTo(fileInputStream, outputStream, 8192);
                } catch (Throwable th) {
                    // closeFinally closes the input while keeping th as the error that propagates,
                    // so a close failure cannot replace the copy failure.
                    CloseableKt.closeFinally(fileInputStream, th);
                    throw th;
                }
                fileInputStream.close();
            } catch (Throwable th1) {
                CloseableKt.closeFinally(outputStream, th1);
                throw th1;
            }
            outputStream.close();
            // Boxed because invokeSuspend returns Object; the caller receives the byte count as a
            // Long.
            return new Long(copy);
            
        } catch (Throwable th2) {
            Throwable delete = th2;
            Context context3 = context.context;
            try {
                // Deletes the target entry so a failed write does not leave a partial file at the
                // Uri. The returned row count is discarded.
                Integer delete2 = new Integer(context3.getContentResolver().delete(uri2, null, null));
            } catch (Throwable th3) {
                // A failure of the delete itself is caught and dropped, so the throwable rethrown
                // below is the original one.
                Object createFailure = ResultKt.createFailure(th3);
            }
            throw rethrow(delete);
        }
    }

    // 原样抛出任意异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable leaves unchanged whether
        // checked or not. The RuntimeException return type only lets callers write throw
        // rethrow(...), and the method never returns normally.
        throw (T) thrown;
    }
}
