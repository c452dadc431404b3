/*
 * Stateless Result2 subtype exposed as one shared static instance.
 */
package app.result;

public final class Idle extends Result2 {
    public static final Idle instance = new Idle();
}
