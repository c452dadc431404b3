/*
 * Keeps fetchConfig's suspended state, with collector and mutex holding values across the
 * suspension. On resume, invokeSuspend stores the result, sets the top bit of stateBits and calls
 * fetchConfig again with this object.
 */
package app.settings.share;

import kotlinx.coroutines.sync.Mutex;

public final class ConfigFetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object collector;
    public Mutex mutex;

    public Object result;
    public int stateBits;
    public final ShareConfigRepository this$0;


    public ConfigFetchContinuation(ShareConfigRepository shareConfigRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = shareConfigRepository;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.fetchConfig(this);
    }
}
