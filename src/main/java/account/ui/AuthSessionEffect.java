package account.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.navigation.NavigationCallbacks;

import com.dalvovio.feature.auth.data.AuthSession;

import kotlin.jvm.functions.Function2;

import r6.D_2;

import X2.j4_2;

/**
 * Coroutine body that calls onSessionMissing when the user is marked logged in but has no session
 * and no logout is in progress.
 */
public final class AuthSessionEffect extends S4.i_2 implements Function2 {
    public final AuthSession $session;
    public final NavigationCallbacks $onSessionMissing;
    public final MutableState<Boolean> $isLoggedInState;
    public final State<AccountUiState> $stateValue;

    public AuthSessionEffect(AuthSession authSession, NavigationCallbacks onSessionMissing, MutableState<Boolean> mutableState, State<AccountUiState> state, Q4.d continuation) {
        super(2, continuation);
        this.$session = authSession;
        this.$onSessionMissing = onSessionMissing;
        this.$isLoggedInState = mutableState;
        this.$stateValue = state;
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        return new AuthSessionEffect(this.$session, this.$onSessionMissing, this.$isLoggedInState, this.$stateValue, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each invocation builds a fresh copy holding the same captured values. The D_2 argument
        // is cast but never stored.
        AuthSessionEffect authSessionEffect = (AuthSessionEffect) create((D_2) obj, (Q4.d) continuation);
        M4.p_2 unit = M4.p_2.a;
        authSessionEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(obj);
        // All three conditions must hold. The isLoggingOut check keeps a sign-out that is underway
        // from counting as a missing session.
        if (this.$isLoggedInState.getValue().booleanValue() && this.$session == null && !this.$stateValue.getValue().isLoggingOut) {
            this.$onSessionMissing.invoke();
        }
        // Finishes without suspending, so invoke always returns the unit value.
        return M4.p_2.a;
    }
}
