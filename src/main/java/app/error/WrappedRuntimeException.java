/*
 * Unchecked counterpart of WrappedException: it keeps a message and a wrapped exception, and
 * getCause returns that exception as the cause.
 */
package app.error;

public final class WrappedRuntimeException extends RuntimeException {
    public final Exception cause;

    public WrappedRuntimeException(String str, Exception exc) {
        super(str);
        this.cause = exc;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
