/*
 * Continuation that resumes LearningCloudRepository.fetchItems by keeping the resumed value,
 * setting the sign bit of state and calling fetchItems with null and itself. A suspension marker
 * goes back as is, while a completed result is wrapped by ResultBox.box.
 */
package app.account.store;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dalvovio.feature.homework.cloud.LearningCloudRepository;

public final class FetchItemsContinuation extends ContinuationImpl {
    public Object result;
    public final LearningCloudRepository repository;
    public int state;

    public FetchItemsContinuation(LearningCloudRepository repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        obj = this.repository.fetchItems(null, this);
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return ResultBox.box(obj);
    }
}
