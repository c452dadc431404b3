/*
 * Produces a shareable content URI for a capture session, as a two-argument coroutine body. With a
 * non-blank fileName, it asks renderWatermark for a file built from the capture and that text.
 * Otherwise it takes the first page file. Either file is then exposed through the repository's
 * FileProvider authority.
 */
package R;

import androidx.core.content.FileProvider;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import session.CaptureResult;

public final class ShareUriCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CaptureResult capture;
    public final String fileName;
    public final WatermarkRepository owner;

    public ShareUriCoroutine(String str, CaptureResult captureResult, WatermarkRepository watermarkRepository, Continuation continuation) {
        super(2, continuation);
        this.fileName = str;
        this.capture = captureResult;
        this.owner = watermarkRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CaptureResult captureResult = this.capture;
        WatermarkRepository watermarkRepository = this.owner;
        return new ShareUriCoroutine(this.fileName, captureResult, watermarkRepository, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShareUriCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        File file;
        ResultKt.throwOnFailure(obj);
        String str = this.fileName;
        WatermarkRepository watermarkRepository = this.owner;
        CaptureResult captureResult = this.capture;
        // Without a usable name the first page is shared as it is.
        if (str == null || StringsKt.isBlank(str)) {
            // CollectionsKt.first throws NoSuchElementException when pages is empty, so a capture
            // without pages fails here.
            file = (File) CollectionsKt.first(captureResult.pages);
        } else {
            file = watermarkRepository.renderWatermark(captureResult, str);
        }
        // A file outside the authority's configured paths makes getUriForFile throw
        // IllegalArgumentException, which reaches the caller unchanged.
        return FileProvider.getUriForFile(watermarkRepository.context, watermarkRepository.fileProviderAuthority, file);
    }
}
