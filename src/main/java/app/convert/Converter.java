/*
 * Converts a context source into a share request; one abstract method.
 */
package app.convert;

import share.ShareRequest;

import source.ContextSource;

public abstract interface Converter {
    public abstract ShareRequest convert(ContextSource contextSource);
}
