/*
 * Final checked wrapper that just forwards a message and a cause to WrappedException.
 */
package app.error;

public final class PlainWrappedException extends WrappedException {
    public PlainWrappedException(String str, Exception exc) {
        super(str, exc);
    }
}
