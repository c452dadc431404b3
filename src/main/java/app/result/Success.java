/*
 * Wraps one success value and compares by that value: two instances are equal when their values
 * are equal, and two null values count as equal.
 */
package app.result;

public final class Success extends Result2 {
    public final Object value;

    public Success(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof Success) && java.util.Objects.equals(this.value, ((Success) other).value);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null value hashes to 0, which agrees with equals treating two null values as equal.
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(value=" + this.value + ")";
    }
}
