/*
 * Callbacks that fire only for the matching case: onFailure passes a Failure's exception,
 * onSuccess passes a Success's value, and any other subtype runs neither.
 */
package app.result;

import kotlin.jvm.functions.Function1;

public abstract class Result {
    public final void onFailure(Function1 action) {
        if (this instanceof Failure) {
            action.invoke(((Failure) this).exception);
        }
    }

    public final void onSuccess(Function1 action) {
        if (this instanceof Success) {
            action.invoke(((Success) this).value);
        }
    }
}
