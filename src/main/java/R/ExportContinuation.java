/*
 * Holds the suspended state of WatermarkRepository.persistRecord: the pending entity, a repository
 * reference, the last resumed result and a label. On resume, persistRecord is re-entered with null
 * arguments and this object, and the sign bit set in label marks the call as a resumption.
 */
package R;

import com.dalvovio.feature.valvono.data.DocumentScanEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportContinuation extends ContinuationImpl {
    public DocumentScanEntity pending;
    public Object result;
    public int label;
    public final WatermarkRepository store;
    public WatermarkRepository owner;

    public ExportContinuation(WatermarkRepository watermarkRepository, ContinuationImpl continuation) {
        super(continuation);
        this.store = watermarkRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.store.persistRecord(null, null, this);
    }
}
