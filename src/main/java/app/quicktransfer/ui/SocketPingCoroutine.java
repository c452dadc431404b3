package app.quicktransfer.ui;

import X2.j4_2;

import java.io.DataOutputStream;
import java.net.Socket;

import kotlin.jvm.functions.Function2;

public final class SocketPingCoroutine extends S4.i_2 implements Function2 {

    public Object coroutineScope;

    public final Socket socket;

    public SocketPingCoroutine(Socket socket, Q4.d continuation) {
        super(2, continuation);
        this.socket = socket;
    }

    @Override
    public final Q4.d create(Object value, Q4.d continuation) {
        SocketPingCoroutine coroutine = new SocketPingCoroutine(this.socket, continuation);
        coroutine.coroutineScope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Unlike the sibling coroutines, invoke returns the body's result instead of unit.
        return ((SocketPingCoroutine) create((r6.D_2) scope, (Q4.d) continuation)).invokeSuspend(M4.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        r6.D_2 scope = (r6.D_2) this.coroutineScope;
        Socket socket = this.socket;
        Object outcome;
        try {
            // Nothing is written to a closed socket, but the outcome is still success.
            if (!socket.isClosed()) {
                G7.a_2.a.n0("QuickTransfer");
                B5.h_2.N();
                // The stream is not closed, because closing it would also close the socket.
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                // Writes two big-endian ints, 10 then 0, which is 8 bytes in total.
                out.writeInt(10);
                out.writeInt(0);
                out.flush();
            }
            outcome = M4.p_2.a;
        } catch (Throwable th) {
            outcome = j4_2.a(th);
        }
        Throwable error = M4.j_2.a(outcome);
        if (error != null) {
            G7.a_2.a.n0("QuickTransfer");
            B5.h_2.N(error.getMessage());
        }
        // Callers get the outcome wrapped, so the result can be either success or failure.
        return new M4.j_2(outcome);
    }
}
