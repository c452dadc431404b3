package app.database.queries;

import app.account.domain.ForwardingCollector;

import S4.c_2;

public final class EmitContinuation extends c_2 {
    public final ForwardingCollector collector;
    public int label;
    public Object result;

    public EmitContinuation(ForwardingCollector collector, Q4.d completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        this.result = _result;
        // The top bit marks this as a resumption, so emit picks up its saved state instead of
        // starting again.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
