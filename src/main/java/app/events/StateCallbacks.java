/*
 * Declares two argument-free callbacks, onStart and onStop, with no return values.
 */
package app.events;

public interface StateCallbacks {
    void onStart();

    void onStop();
}
