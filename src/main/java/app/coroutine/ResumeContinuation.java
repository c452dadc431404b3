/*
 * Stores each resumed result and label state on the continuation itself, then hands the
 * continuation back to the owning ResumeStep so it can read both fields.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation that re-enters {@link ResumeStep#resume} with the result of the suspended call.
 */
public final class ResumeContinuation extends ContinuationImpl {

    public final ResumeStep machine;

    public ResumeStep dispatcher;

    public Object result;
    public int label;

    public ResumeContinuation(ResumeStep machine, Continuation continuation) {
        super(continuation);

        this.machine = machine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit while keeping the lower bits, so a label of 2 becomes
        // Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;

        return machine.resume(this);
    }
}
