/*
 * Continuation for the suspending body of CollectorFlow.emit. It keeps the resumed result, a state
 * label and the saved collector and owner. On resume it calls emit again, passing itself, so emit
 * can continue from its stored state.
 */
package flow.internal;

import coroutines.Continuation;
import coroutines.internal.SuspendContinuation;

/**
 * CollectorFlow.emit 的挂起状态机，负责在挂起点恢复执行。
 */
public final class CollectStateMachine extends SuspendContinuation {
    public Object savedResult;
    public int stateLabel;
    public final CollectorFlow flow;
    public Object savedCollector;
    public CollectorFlow savedOwner;

    public CollectStateMachine(CollectorFlow flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.savedResult = result;
        // The high bit marks this call as a resume, while the lower bits still hold the state
        // number.
        this.stateLabel |= 0x80000000;
        // The value argument is null here; whatever emit needs comes from the fields of this
        // machine.
        return flow.emit(null, this);
    }
}
