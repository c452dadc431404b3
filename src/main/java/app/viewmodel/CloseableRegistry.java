package app.viewmodel;

import support.MainThreadHolder;

import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Registry whose {@link #closeAll()} runs when the view model is cleared; must be called on the main thread.
 */
public final class CloseableRegistry {

    public final HashSet closeables = new HashSet<>();

    public final void closeAll() {
        // The main thread is cached on first use in a shared holder.
        if (MainThreadHolder.mainThread == null) {
            MainThreadHolder.mainThread = Looper.getMainLooper().getThread();
        }
        // A call from another thread throws IllegalStateException before any closeable is touched.
        if (Thread.currentThread() != MainThreadHolder.mainThread) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }

        Iterator iterator = closeables.iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();

            throw new ClassCastException();
        }
    }
}
