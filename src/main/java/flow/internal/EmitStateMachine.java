/*
 * Continuation for the suspending body of SafeFlowCollector.emit. On resume it records the result,
 * sets the high bit of stateLabel to mark a resume, and calls emit again with itself as the
 * continuation and null as the value.
 */
package flow.internal;

import coroutines.Continuation;
import coroutines.internal.SuspendContinuation;

/**
 * SafeFlowCollector.emit 的挂起状态机。
 */
public final class EmitStateMachine extends SuspendContinuation {
    public Object result;
    public int stateLabel;
    public final SafeFlowCollector owner;

    public EmitStateMachine(SafeFlowCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.stateLabel |= (int) 0x80000000;
        return owner.emit(null, this);
    }

}
