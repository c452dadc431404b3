package util.base;

/**
 * Cloneable lets implementations that override clone call Object.clone without
 * CloneNotSupportedException.
 */
public interface Filter extends Cloneable {
    boolean accept(entries.Entry entry);
}
