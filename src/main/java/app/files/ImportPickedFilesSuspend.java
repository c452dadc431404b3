/*
 * Suspend block that turns a list of picked content URIs into HomeworkBoxItem records and checks
 * them as one homework submission. create copies the URI list, mixing flag and reader into a fresh
 * instance, invoke runs it once with Unit, and invokeSuspend reads each URI through
 * ContentFileReader.readPickedFile with its list position. Every rule breach or read error is
 * caught and returned as a boxed failure rather than thrown; success returns the item list boxed.
 */
package app.files;

import android.net.Uri;

import app.account.store.ResultBox;
import app.homework.ui.HomeworkBoxItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ImportPickedFilesSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final List uris;
    public final boolean allowMixedTypes;
    public final ContentFileReader importer;

    public ImportPickedFilesSuspend(List uris, boolean allowMixedTypes, ContentFileReader importer, Continuation continuation) {
        super(2, continuation);
        this.uris = uris;
        this.allowMixedTypes = allowMixedTypes;
        this.importer = importer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ImportPickedFilesSuspend importPickedFilesSuspend;
        importPickedFilesSuspend = new ImportPickedFilesSuspend(this.uris, this.allowMixedTypes, this.importer, continuation);
        importPickedFilesSuspend.scope = obj;
        return importPickedFilesSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ImportPickedFilesSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ArrayList items;
        Object obj2;
        boolean hasPdf;
        Iterator it;
        int i;
        long j;
        // Rethrows only if the block itself was resumed with a failure; errors after this point
        // are captured below.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ContentFileReader importer = this.importer;
        try {
            // Allowed counts are 1 to 20; an empty list or 21 URIs are rejected before any file is
            // read.
            if (this.uris.isEmpty()) {
                throw new IllegalArgumentException("\u8bf7\u9009\u62e9\u56fe\u7247\u6216 PDF");
            }
            if (this.uris.size() > 20) {
                throw new IllegalArgumentException("\u4e00\u6b21\u6700\u591a\u5bfc\u5165 20 \u9879\u8d44\u6599");
            }
            // Sized to the URI count, with 10 used only when uris is not a Collection.
            items = new ArrayList(CollectionsKt.collectionSizeOrDefault(this.uris, 10));
            i = 0;
            for (Object obj3 : this.uris) {
                int i2 = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Every file is read before the type and size checks, so a read failure aborts the
                // whole import.
                items.add(ContentFileReader.readPickedFile(importer, (Uri) obj3, i));
                i = i2;
            }
            hasPdf = false;
            if (!items.isEmpty()) {
                it = items.iterator();
                while (it.hasNext()) {
                    if (((HomeworkBoxItem) it.next()).mimeType.equals("application/pdf")) {
                        hasPdf = true;
                        break;
                    }
                }
            }
            // A PDF must be imported on its own unless mixing is allowed.
            if (!this.allowMixedTypes && hasPdf && items.size() != 1) {
                throw new IllegalArgumentException("\u56fe\u7247\u548c PDF \u8bf7\u5206\u5f00\u5bfc\u5165");
            }
            it = items.iterator();
            j = 0L;
            while (it.hasNext()) {
                j += ((HomeworkBoxItem) it.next()).sizeBytes;
            }
            // The total must not exceed 157286400 bytes; the message shows 157286400 / 1048576 =
            // 150 MB. Example: three files of 60 MB each total 180 MB and fail, while exactly 150
            // MB passes because the test is strictly greater.
            if (j > 157286400) {
                StringBuilder sb = new StringBuilder("\u4e00\u4efd\u4f5c\u4e1a\u8d44\u6599\u6700\u591a ");
                importer.getClass();
                sb.append(157286400L / 1048576 + " MB");
                throw new IllegalArgumentException(sb.toString().toString());
            }
            obj2 = items;
        } catch (Throwable th) {
            obj2 = ResultKt.createFailure(th);
        }
        return ResultBox.box(obj2);
    }
}
