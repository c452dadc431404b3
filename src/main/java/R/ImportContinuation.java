package R;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import session.CaptureResult;

public final class ImportContinuation extends ContinuationImpl {
    public WatermarkRepository owner;
    public CaptureResult capture;
    public File file;
    public Object result;
    public int label;
    public final WatermarkRepository store;

    public ImportContinuation(WatermarkRepository watermarkRepository, ContinuationImpl continuation) {
        super(continuation);
        this.store = watermarkRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Keeps owner, capture and file across a suspension of saveRecordIfMissing. The sign bit in label
        // marks a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.store.saveRecordIfMissing(null, null, this);
    }
}
