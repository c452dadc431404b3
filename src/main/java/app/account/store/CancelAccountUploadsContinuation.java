/*
 * Continuation that, on resume, stores the incoming value, sets the sign bit of state and calls
 * LearningCloudRepository.cancelAccountUploads again with itself. It returns whatever that call
 * gives back, the suspension marker included.
 */
package app.account.store;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dalvovio.feature.homework.cloud.LearningCloudRepository;

public final class CancelAccountUploadsContinuation extends ContinuationImpl {
    public Object result;
    public int state;

    public final LearningCloudRepository repository;
    public LearningCloudRepository savedRepository;

    public CancelAccountUploadsContinuation(LearningCloudRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        this.result = obj;
        state |= Integer.MIN_VALUE;
        obj2 = repository.cancelAccountUploads(this);
        return obj2;
    }
}
