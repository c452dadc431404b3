/*
 * Builds the share poster bitmap for a text and returns null instead of throwing when any step
 * fails. A QR code for the text comes from the view model's qrCodeEngine, and the hero drawable is
 * loaded with the view model's context. The text, content, QR bitmap and drawable then go to
 * posterRenderer.renderPosterCached. Any Throwable is caught into a kotlin.Result failure, logged
 * and mapped to null.
 */
package app.settings.share;

import kotlin.ResultKt;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.core.DrawableResources;

import com.dalvovio.feature.settings.share.ShareAppViewModel;

import kotlin.jvm.functions.Function2;

import logging.AppLogger;

import logging.LoggerHolder;

public final class RenderPosterLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public final PosterContent content;

    public final String text;
    public final ShareAppViewModel viewModel;

    public RenderPosterLambda(ShareAppViewModel shareAppViewModel, String str, PosterContent posterContent, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = shareAppViewModel;
        this.text = str;
        this.content = posterContent;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        String str = this.text;
        ShareAppViewModel shareAppViewModel = this.viewModel;
        RenderPosterLambda renderPosterLambda = new RenderPosterLambda(shareAppViewModel, str, this.content, continuation);
        // create copies the captured view model, text and content into a new instance and keeps
        // the scope argument in scope.
        renderPosterLambda.scope = obj;

        return renderPosterLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RenderPosterLambda) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object value;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ShareAppViewModel shareAppViewModel = this.viewModel;
        try {
            Bitmap qrBitmap = shareAppViewModel.qrCodeEngine.renderQrCode(this.text, null, null, 0.0f, 768);
            Drawable drawable = ContextCompat.getDrawable(shareAppViewModel.context, DrawableResources.share_poster_hero);
            // A missing drawable becomes an exception, so it takes the same log-and-null path as a
            // render failure.
            if (drawable == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            value = shareAppViewModel.posterRenderer.renderPosterCached(this.text, this.content, qrBitmap, drawable);
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }
        if (value instanceof kotlin.Result.Failure) {
            AppLogger appLogger = LoggerHolder.logger;
            AppLogger.error(new Object[0]);
        }
        // On success the renderer's value is returned unchanged; from the null alone a caller
        // cannot tell which step failed.
        return value instanceof kotlin.Result.Failure ? null : value;
    }
}
