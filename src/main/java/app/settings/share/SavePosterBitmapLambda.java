/*
 * Saves a finished poster bitmap to the device gallery through the view model's shareIntentHelper,
 * using the view model's context. Whatever saveToGallery returns is passed back as the result. Any
 * Throwable thrown while saving is captured as a kotlin.Result failure, logged and reported as
 * Boolean.FALSE, so callers get a value rather than an exception.
 */
package app.settings.share;

import kotlin.ResultKt;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalvovio.feature.settings.share.ShareAppViewModel;

import kotlin.jvm.functions.Function2;

import logging.AppLogger;

import logging.LoggerHolder;

public final class SavePosterBitmapLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap $bitmap;
    public Object scope;
    public final ShareAppViewModel viewModel;


    public SavePosterBitmapLambda(ShareAppViewModel shareAppViewModel, Bitmap bitmap, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = shareAppViewModel;
        this.$bitmap = bitmap;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create builds a fresh instance around the same view model and bitmap reference and
        // stores the scope argument in scope.
        SavePosterBitmapLambda savePosterBitmapLambda = new SavePosterBitmapLambda(this.viewModel, this.$bitmap, continuation);
        savePosterBitmapLambda.scope = obj;

        return savePosterBitmapLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SavePosterBitmapLambda) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object value;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ShareAppViewModel shareAppViewModel = this.viewModel;
        try {
            PosterExport posterExport = shareAppViewModel.shareIntentHelper;
            Context context = shareAppViewModel.context;
            posterExport.getClass();
            value = posterExport.saveToGallery(context, this.$bitmap);
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }
        if (value instanceof kotlin.Result.Failure) {
            AppLogger appLogger = LoggerHolder.logger;
            AppLogger.error(new Object[0]);
        }
        // Only the failure case is replaced, with Boolean.FALSE; the error itself is logged but
        // never handed back to the caller.
        return value instanceof kotlin.Result.Failure ? Boolean.FALSE : value;
    }
}
