/*
 * IllegalStateException carrying a kind code and an optional cause, which getCause returns for
 * every kind.
 */
package app.hex;

public final class HexException extends IllegalStateException {
    public final int kind;
    /**
     * Settable so the cause can be attached after construction, as HexCodec does.
     */
    public Exception cause;

    public HexException(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    public HexException(String message, Exception cause, int kind) {
        super(message);
        this.kind = kind;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        switch (this.kind) {
            case 0:
                return this.cause;
            case 1:
                return this.cause;
            default:
                return this.cause;
        }
    }
}
