/*
 * Binder subclass adding no members of its own.
 */
package app.inject;

import android.os.Binder;

public final class TransferBinder extends Binder {
}
