/*
 * Coroutine body that extracts the APK for the AppInfo in request through ApkArchiveKt.extractApk
 * and returns the result wrapped by ResultBox.box. It finishes in a single step with nothing
 * suspended.
 */
package applist.ui;

import app.account.store.ResultBox;
import app.inspector.model.AppInfo;

import android.content.Context;

import java.io.Serializable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ExtractIconJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public final AppInfo request;

    public ExtractIconJob(Context context, AppInfo appInfo, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.request = appInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The first argument is dropped; the copy keeps the same context and request.
        return new ExtractIconJob(this.context, this.request, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A non-CoroutineScope argument fails the cast with ClassCastException.
        return ((ExtractIconJob) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // If extractApk returns a value that is not Serializable, the cast throws
        // ClassCastException.
        Serializable serializable = (Serializable) ApkArchiveKt.extractApk(this.context, this.request);
        return ResultBox.box(serializable);
    }
}
