/*
 * Abstract pair of operations on a ContinuationRequest: isApplicable tests whether a request
 * applies, and collectContinuations returns the continuations tied to it.
 */
package flow.internal;

import coroutines.Continuation;

/**
 * 针对 ContinuationRequest 的抽象操作。
 */
public abstract class ContinuationSelector {

    public abstract boolean isApplicable(ContinuationRequest request);

    /**
     * 返回与请求相关的协程续体数组。
     */
    public abstract Continuation[] collectContinuations(ContinuationRequest request);
}
