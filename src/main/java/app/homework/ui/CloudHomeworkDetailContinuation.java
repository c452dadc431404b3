/*
 * Continuation frame for DetailStateCollector.collect. It holds the label, the last result and the
 * locals saved across suspension, and on resume it calls collect again with itself so the state
 * machine continues from the stored label.
 */
package app.homework.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel;

import java.util.Iterator;

public final class CloudHomeworkDetailContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final DetailStateCollector host;
    /**
     * These slots carry a view model, download state, collector and iterator between suspension
     * points, and are meaningful only while label marks a suspended step.
     */
    public CloudHomeworkDetailViewModel viewModel;
    public DownloadUiState state;
    public DetailStateCollector repository;
    public Iterator iterator;

    public CloudHomeworkDetailContinuation(DetailStateCollector host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the state machine.
        this.label |= Integer.MIN_VALUE;
        return this.host.collect(null, this);
    }
}
