package app.settings.share;

import collections.EmptyList;

import runtime.ResultKt;

import android.content.SharedPreferences;

import com.dalvovio.feature.settings.share.AppShareConfig;

import kotlin.jvm.functions.Function2;

import logging.AppLogger;

import loggers.LoggerHolder;

public final class CachedConfigLambda extends suspending.SuspendLambda implements Function2 {
    public final ShareConfigRepository this$0;


    public CachedConfigLambda(ShareConfigRepository shareConfigRepository, coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = shareConfigRepository;
    }

    @Override
    public final coroutines.Continuation create(Object obj, coroutines.Continuation continuation) {
        return new CachedConfigLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CachedConfigLambda) create((scopes.CoroutineScope) obj, (coroutines.Continuation) obj2)).invokeSuspend(stdlib.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppShareConfig appShareConfig;
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ShareConfigRepository shareConfigRepository = this.this$0;
        stdlib.Pair pair = null;
        // The cached JSON is used only when fetched_at is above 0. A JSON string without a
        // timestamp is ignored.
        String string = ((SharedPreferences) shareConfigRepository.prefs.getValue()).getString("config_json", null);
        if (string != null) {
            long j = ((SharedPreferences) shareConfigRepository.prefs.getValue()).getLong("fetched_at", 0L);
            if (j > 0) {
                try {
                    AppShareConfig appShareConfig2 = (AppShareConfig) shareConfigRepository.configAdapter.fromJson(string);
                    pair = appShareConfig2 != null && (appShareConfig = ShareConfigValidator.sanitizeConfig(appShareConfig2)) != null ? new stdlib.Pair(appShareConfig, Long.valueOf(j)) : null;
                } catch (Exception e) {
                    AppLogger appLogger = LoggerHolder.logger;
                    AppLogger.error(new Object[0]);
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (pair != null) {
            long longValue = ((Number) pair.second).longValue();
            // the cached config counts as fresh for seven days
            return new ResolvedShareConfig((AppShareConfig) pair.first, false, currentTimeMillis - longValue < 604800000L && 0 <= currentTimeMillis - longValue, longValue);
        }
        // Built-in fallback: the second flag is true, freshness is false and the timestamp is 0.
        return new ResolvedShareConfig(new AppShareConfig(true, "https://appshare.example/app/index.html", "", "", "", "", "", 0, "", "", "", EmptyList.INSTANCE, ""), true, false, 0L);
    }
}
