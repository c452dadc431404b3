/*
 * Continuation for LearningCloudRepository.refreshItems: invokeSuspend stores the resumed value,
 * sets the sign bit of state and calls refreshItems with itself. The suspension marker is returned
 * directly; any other outcome is passed through ResultBox.box first.
 */
package app.account.store;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dalvovio.feature.homework.cloud.LearningCloudRepository;

public final class RefreshItemsContinuation extends ContinuationImpl {
    public Object result;
    public final LearningCloudRepository repository;
    public int state;

    public RefreshItemsContinuation(LearningCloudRepository repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        obj = this.repository.refreshItems(this);
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return ResultBox.box(obj);
    }
}
