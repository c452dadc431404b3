package app.homework.ui;

import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel;

import java.util.Iterator;

/**
 * Suspension state for DetailStateCollector.collect. The fields hold values that must survive a
 * suspension.
 */
public final class CloudHomeworkDetailContinuation extends S4.c_2 {
    public Object result;
    public int label;
    public final DetailStateCollector host;
    public CloudHomeworkDetailViewModel viewModel;
    public DownloadUiState state;
    public DetailStateCollector repository;
    public Iterator iterator;

    public CloudHomeworkDetailContinuation(DetailStateCollector host, Q4.d continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the state machine.
        this.label |= Integer.MIN_VALUE;
        // Re-enters collect with this continuation so that it resumes at the stored label.
        return this.host.collect(null, this);
    }
}
