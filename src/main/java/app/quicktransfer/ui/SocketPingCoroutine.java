/*
 * Sends one small frame on an open socket and reports the outcome as a Kotlin Result value instead
 * of throwing. A closed socket is skipped and still counts as success.
 */
package app.quicktransfer.ui;

import java.io.DataOutputStream;
import java.net.Socket;

import kotlin.jvm.functions.Function2;

public final class SocketPingCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public Object coroutineScope;

    public final Socket socket;

    public SocketPingCoroutine(Socket socket, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.socket = socket;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        SocketPingCoroutine coroutine = new SocketPingCoroutine(this.socket, continuation);
        coroutine.coroutineScope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Unlike the other coroutine bodies here, invoke returns the body's outcome rather than
        // plain Unit.
        return ((SocketPingCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.coroutineScope;
        Socket socket = this.socket;
        Object outcome;
        try {
            // The closed check and the write are separate steps; if the socket closes between
            // them, the catch turns the write error into a failure.
            if (!socket.isClosed()) {
                logging.AppLogger.tag("QuickTransfer");
                logging.AppLogger.d();
                // DataOutputStream writes big-endian, so the frame is eight bytes: 00 00 00 0A
                // then 00 00 00 00. The wrapper is left open, since closing a socket's stream
                // closes the socket.
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeInt(10);
                out.writeInt(0);
                out.flush();
            }
            outcome = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            outcome = kotlin.ResultKt.createFailure(th);
        }
        Throwable error = (outcome instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) outcome).exception : null);
        if (error != null) {
            logging.AppLogger.tag("QuickTransfer");
            logging.AppLogger.d(error.getMessage());
        }
        // Callers get the outcome: Unit on success, or the failure holding the error.
        return outcome;
    }
}
