package app.image.importer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one atomic flag, starting false, that threads can share.
 */
public final class RunOnceGuard {
   public final AtomicBoolean started = new AtomicBoolean(false);
}
