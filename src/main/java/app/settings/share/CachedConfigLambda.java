/*
 * Loads the share config stored in SharedPreferences and wraps it in a ResolvedShareConfig,
 * falling back to a built-in default when nothing usable is stored. The stored JSON counts only
 * when a positive fetched_at timestamp sits beside it. It is parsed with the repository's
 * configAdapter and passed through ShareConfigValidator.sanitizeConfig. All work happens in one
 * pass, and invokeSuspend returns the value directly.
 */
package app.settings.share;

import kotlin.collections.EmptyList;

import kotlin.ResultKt;

import android.content.SharedPreferences;

import com.dalvovio.feature.settings.share.AppShareConfig;

import kotlin.jvm.functions.Function2;

import logging.AppLogger;

import logging.LoggerHolder;

public final class CachedConfigLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ShareConfigRepository this$0;


    public CachedConfigLambda(ShareConfigRepository shareConfigRepository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = shareConfigRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CachedConfigLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CachedConfigLambda) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppShareConfig appShareConfig;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ShareConfigRepository shareConfigRepository = this.this$0;
        kotlin.Pair pair = null;
        String string = ((SharedPreferences) shareConfigRepository.prefs.getValue()).getString("config_json", null);
        if (string != null) {
            long j = ((SharedPreferences) shareConfigRepository.prefs.getValue()).getLong("fetched_at", 0L);
            // A timestamp of 0, which is the default when the key is missing, makes the stored
            // JSON count as absent.
            if (j > 0) {
                try {
                    AppShareConfig appShareConfig2 = (AppShareConfig) shareConfigRepository.configAdapter.fromJson(string);
                    pair = appShareConfig2 != null && (appShareConfig = ShareConfigValidator.sanitizeConfig(appShareConfig2)) != null ? new kotlin.Pair(appShareConfig, Long.valueOf(j)) : null;
                } catch (Exception e) {
                    // A parse or sanitize error is logged and leaves pair null, so a corrupt cache
                    // falls back to the default instead of throwing.
                    AppLogger appLogger = LoggerHolder.logger;
                    AppLogger.error(new Object[0]);
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (pair != null) {
            // Age is now minus fetched_at, and a negative age counts as stale. For example, a
            // config fetched 3 days ago is fresh, while one fetched 8 days ago or with a future
            // timestamp is not.
            long longValue = ((Number) pair.getSecond()).longValue();
            // the cached config counts as fresh for seven days
            return new ResolvedShareConfig((AppShareConfig) pair.getFirst(), false, currentTimeMillis - longValue < 604800000L && 0 <= currentTimeMillis - longValue, longValue);
        }
        // The default carries true as its second flag, no freshness and a timestamp of 0.
        return new ResolvedShareConfig(new AppShareConfig(true, "https://appshare.example/app/index.html", "", "", "", "", "", 0, "", "", "", EmptyList.INSTANCE, ""), true, false, 0L);
    }
}
