/*
 * Continuation for the static LearningCloudRepository.requestDeletion: invokeSuspend keeps the
 * resumed value, sets the sign bit of state and re-enters requestDeletion with the repository, two
 * null arguments and itself, returning its result as it is. The mutex, path strings, iterator and
 * saved repository fields are not set here.
 */
package app.account.store;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

import com.dalvovio.feature.homework.cloud.LearningCloudRepository;

import java.util.Iterator;

public final class RequestDeletionContinuation extends ContinuationImpl {
    public Object result;
    public final LearningCloudRepository repository;
    public LearningCloudRepository savedRepository;
    public Mutex source;
    public String pathPrefix;
    public String pathSuffix;
    public Iterator iterator;
    public int state;

    public RequestDeletionContinuation(LearningCloudRepository repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return LearningCloudRepository.requestDeletion(this.repository, null, null, this);
    }
}
