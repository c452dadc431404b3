/*
 * Checked exception that carries a message plus a wrapped exception, which getCause reports as its
 * cause.
 */
package app.error;

public class WrappedException extends Exception {
    public final Exception cause;

    public WrappedException(String str, Exception exc) {
        super(str);
        this.cause = exc;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
