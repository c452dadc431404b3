package support;

/** The main thread, cached on first use. */
public final class MainThreadHolder {
    public static volatile Thread mainThread;

    private MainThreadHolder() {
    }
}
