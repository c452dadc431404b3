/*
 * Downloads the share config over HTTP with OkHttp and returns a sanitized AppShareConfig, or null
 * when the download gives nothing usable. The GET carries a no-cache header and runs through the
 * blocking execute call on the thread running this lambda. The body is parsed with the
 * repository's configAdapter and passed through ShareConfigValidator.sanitizeConfig, the same
 * steps CachedConfigLambda applies to stored JSON.
 */
package app.settings.share;

import kotlin.io.CloseableKt;
import kotlin.ResultKt;

import com.dalvovio.feature.settings.share.AppShareConfig;

import kotlin.jvm.functions.Function2;

import logging.AppLogger;

import logging.LoggerHolder;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FetchShareConfigLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ShareConfigRepository this$0;


    public FetchShareConfigLambda(ShareConfigRepository shareConfigRepository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = shareConfigRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FetchShareConfigLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchShareConfigLambda) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object nullResult) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(nullResult);
        try {
            Response execute = this.this$0.httpClient.newCall(new Request.Builder().url("https://appshare.example/app/share-config.json").header("Cache-Control", "no-cache").get().build()).execute();
            try {
                // A status outside 200 to 299 logs the code and returns null without reading the
                // body.
                if (!execute.isSuccessful()) {
                    AppLogger appLogger = LoggerHolder.logger;
                    AppLogger.verbose(new Object[]{execute.code()});
                    execute.close();
                    return null;
                }
                ResponseBody body = execute.body();
                // A missing body becomes an empty string, which the blank check then maps to null.
                String string = body != null ? body.string() : null;
                if (string == null) {
                    string = "";
                }
                if (kotlin.text.StringsKt.isBlank(string)) {
                    execute.close();
                    return null;
                }
                AppShareConfig appShareConfig = (AppShareConfig) this.this$0.configAdapter.fromJson(string);
                if (appShareConfig == null) {
                    execute.close();
                    return null;
                }
                AppShareConfig sanitizeConfig = ShareConfigValidator.sanitizeConfig(appShareConfig);
                // Every return path closes the response before returning.
                execute.close();
                return sanitizeConfig;
            } catch (Throwable th) {
                // The throwable is rethrown after closeFinally closes the response. An Exception
                // then ends in the log-and-null path below, while an Error propagates to the
                // caller.
                try {
                    throw th;
                } catch (Throwable th2) {
                    try {
                        CloseableKt.closeFinally(execute, th);
                        throw th2;
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e2) {
        }
        // Reached after an Exception from the call, the body read or parsing; it is logged and
        // null is returned, the same result as a bad status.
        AppLogger appLogger2 = LoggerHolder.logger;
        AppLogger.error(new Object[0]);
        return null;
    }
}
