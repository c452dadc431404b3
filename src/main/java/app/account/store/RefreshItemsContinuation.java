package app.account.store;

import M4.j_2;

import R4.a_2;

import S4.c_2;

import com.dalvovio.feature.homework.cloud.LearningCloudRepository;

/**
 * Resumption frame for refreshItems. The sign bit set on state marks this call as a resumption.
 */
public final class RefreshItemsContinuation extends c_2 {
    public Object result;
    public final LearningCloudRepository repository;
    public int state;

    public RefreshItemsContinuation(LearningCloudRepository repository, c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        obj = this.repository.refreshItems(this);
        // A suspension marker must pass through unwrapped. Only a finished result is wrapped.
        if (obj == a_2.COROUTINE_SUSPENDED) {
            return obj;
        }
        return new j_2(obj);
    }
}
