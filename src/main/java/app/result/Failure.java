/*
 * Failure case of Result2 carrying one exception; two failures are equal when their exceptions are
 * equal, and toString labels it Error.
 */
package app.result;

public final class Failure extends Result2 {
    public final Exception exception;

    public Failure(Exception exception) {
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof Failure) && this.exception.equals(((Failure) other).exception);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null exception throws NullPointerException here, and also in equals when compared with
        // another Failure.
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(exception=" + this.exception + ")";
    }
}
