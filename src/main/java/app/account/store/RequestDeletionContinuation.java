package app.account.store;

import z6.a_2;

import S4.c_2;

import com.dalvovio.feature.homework.cloud.LearningCloudRepository;

import java.util.Iterator;

/**
 * Resumption frame for requestDeletion. The source, path parts and iterator fields keep loop
 * progress across suspensions.
 */
public final class RequestDeletionContinuation extends c_2 {
    public Object result;
    public final LearningCloudRepository repository;
    public LearningCloudRepository savedRepository;
    public a_2 source;
    public String pathPrefix;
    public String pathSuffix;
    public Iterator iterator;
    public int state;

    public RequestDeletionContinuation(LearningCloudRepository repository, c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // The null arguments are not used on resume; the static callee reads its state back from
        // this object.
        return LearningCloudRepository.requestDeletion(this.repository, null, null, this);
    }
}
