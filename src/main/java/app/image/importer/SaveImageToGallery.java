/*
 * Suspend lambda that publishes a local JPEG to the shared image collection through MediaStore and
 * returns the new item's Uri. As with the other importer lambdas, invoke builds a fresh copy via
 * create and runs invokeSuspend once without suspending. The row is inserted as pending, filled
 * from the file, then released by clearing the pending flag. Any failure after the insert deletes
 * the row and rethrows the original throwable unchanged.
 */
package app.image.importer;

import android.content.ContentResolver;
import android.content.ContentValues;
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
 * 将 JPEG 文件写入系统相册 Pictures/DalvoVio/ 目录（仅 Android 10 及以上）。
 *
 * IS_PENDING 流程：insert is_pending=1 占住条目 → 流式复制 → 置 is_pending=0 完成可见。
 * 失败时 delete 释放条目，不在相册中残留空文件。
 */
public final class SaveImageToGallery extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Uri>, Object> {
    public final ContextHolder context;
    public final File file;

    public SaveImageToGallery(ContextHolder contextHolder, File file, Continuation<Object> continuation) {
        super(2, continuation);
        this.context = contextHolder;
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveImageToGallery(context, file, (Continuation<Object>) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Uri> obj2) {
        return ((SaveImageToGallery) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // API level 29 is Android 10, where MediaStore supports relative_path and is_pending.
        // Older devices fail here, before anything is inserted.
        if (android.os.Build.VERSION.SDK_INT < 29) {
            throw new IllegalStateException("Android 8～9 请使用系统文件选择器保存");
        }
        ContentValues contentValues = new ContentValues();
        File file2 = file;
        // The gallery item takes the local file's name, so photo_01.jpg is listed under that same
        // name.
        contentValues.put("_display_name", file2.getName());
        contentValues.put("mime_type", "image/jpeg");
        contentValues.put("relative_path", "Pictures/DalvoVio");
        contentValues.put("is_pending", new Integer(1));
        Context context2 = context.context;
        ContentResolver contentResolver = context2.getContentResolver();
        // insert returns null when the provider refuses the row. That case throws before the try,
        // since no row exists to clean up.
        Uri insert = contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (insert == null) {
            throw new IllegalArgumentException("无法创建相册文件");
        }
        OutputStream openOutputStream;
        // z starts true and is cleared only when the pending flag is reset on at least one row, so
        // it records whether finalization failed.
        boolean z = true;
        try {
            openOutputStream = contentResolver.openOutputStream(insert, "w");
            if (openOutputStream == null) {
                throw new IllegalStateException("无法写入相册");
            }
            try {
                FileInputStream fileInputStream = new FileInputStream(file2);
                try {
                    ByteStreamsKt.copyTo(fileInputStream, openOutputStream, 8192);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileInputStream, th);
                    throw th;
                }
                fileInputStream.close();
            } catch (Throwable th1) {
                CloseableKt.closeFinally(openOutputStream, th1);
                throw th1;
            }
            openOutputStream.close();
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("is_pending", new Integer(0));
            // update returns the number of rows changed. A result of 0 means the item stayed
            // pending; that is treated as failure, and the throw below then passes through the
            // catch, which deletes the row.
            if (contentResolver.update(insert, contentValues2, null, null) > 0) {
                z = false;
            }
            if (!z) {
                return insert;
            }
            throw new IllegalStateException("无法完成相册图片保存");
            
        } catch (Throwable th2) {
            Throwable t = th2;
            contentResolver.delete(insert, null, null);
            // The delete above is not guarded, so an exception from it propagates instead of this
            // original throwable.
            throw rethrow(t);
        }
    }

    // 原样抛出任意异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Unchecked erased cast; the throwable leaves as-is, and the method never returns
        // normally.
        throw (T) thrown;
    }
}
