/*
 * Exposes one tag string read from ResourceStrings.value when this class initializes.
 */
package app.coroutine;

import strings.ResourceStrings;

public abstract class CoroutineTags {

    public static final String TAG = ResourceStrings.value;
}
