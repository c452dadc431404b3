/*
 * Imports an image picked through a content URI into a new gallery session. It creates the session
 * folder, copies the raw bytes in, decodes a downsampled bitmap, writes it upright as page_1.jpg,
 * and saves the session properties. The result is a copy of the created CaptureResult whose page
 * list holds just that JPEG. All steps sit inside one try, so any failure, including an
 * undecodable image, takes the catch path.
 */
package R;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import session.CaptureResult;
import session.Plan;

public final class GalleryImportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WatermarkRepository owner;
    public final Uri uri;

    public GalleryImportCoroutine(WatermarkRepository watermarkRepository, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.owner = watermarkRepository;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GalleryImportCoroutine(this.owner, this.uri, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((GalleryImportCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Uri uri = this.uri;
        ResultKt.throwOnFailure(obj);
        CaptureResult createSession = this.owner.createSession(Plan.Gallery);
        File file = createSession.dir;
        try {
            // The raw copy stays beside the page so its EXIF orientation can still be read after
            // decoding.
            File file2 = new File(file, "gallery_original");
            this.owner.copyUriToFile(uri, file2);
            File file3 = new File(file, "page_1.jpg");
            Bitmap decodeSampled = this.owner.decodeSampled(file2, 2560);
            // A null bitmap leads to the IllegalStateException below, which also goes through the
            // cleanup in catch.
            if (decodeSampled != null) {
                this.owner.saveRotatedJpeg(this.owner.readExifOrientation(file2), decodeSampled, file3);
                // Every field except pages is carried over, so id, title, plan, source, folder and
                // creation time stay the same. Properties are written only after the page exists.
                CaptureResult copy = createSession.copy(createSession.id, createSession.getTitle(), createSession.getPlan(), createSession.getSource(), createSession.dir, CollectionsKt.listOf(file3), createSession.getCreatedAt());
                this.owner.writeProperties(copy);
                Log.d("PrivacyWatermarkImport", "WatermarkImport success source=gallery");
                return copy;
            }
            throw new IllegalStateException("\u65e0\u6cd5\u89e3\u7801\u6240\u9009\u56fe\u7247");
        } catch (Throwable th) {
            // On failure the whole session folder is removed before rethrowing.
            String simpleName = th.getClass().getSimpleName();
            // The MIME type is looked up only for the log line and is reported as unknown when the
            // resolver has none. Only the exception's simple class name goes into the category
            // field.
            String type = this.owner.context.getContentResolver().getType(uri);
            Log.e("PrivacyWatermarkImport", "WatermarkImport failed source=gallery category=" + simpleName + " mime=" + (type == null ? "unknown" : type), th);
            FilesKt.deleteRecursively(file);
            throw th;
        }
    }
}
