/*
 * A coroutine body that calls the session-missing navigation callback when the UI state says the
 * user is logged in but no AuthSession exists and no logout is under way. create copies the four
 * captured values into a new instance bound to the given continuation, and invoke runs the body
 * once.
 */
package account.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.navigation.NavigationCallbacks;

import com.dalvovio.feature.auth.data.AuthSession;

import kotlin.jvm.functions.Function2;



public final class AuthSessionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthSession $session;
    public final NavigationCallbacks $onSessionMissing;
    public final MutableState<Boolean> $isLoggedInState;
    public final State<AccountUiState> $stateValue;

    public AuthSessionEffect(AuthSession authSession, NavigationCallbacks onSessionMissing, MutableState<Boolean> mutableState, State<AccountUiState> state, Continuation continuation) {
        super(2, continuation);
        this.$session = authSession;
        this.$onSessionMissing = onSessionMissing;
        this.$isLoggedInState = mutableState;
        this.$stateValue = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AuthSessionEffect(this.$session, this.$onSessionMissing, this.$isLoggedInState, this.$stateValue, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        AuthSessionEffect authSessionEffect = (AuthSessionEffect) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so invoke returns Unit only after the check has run.
        authSessionEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // All three tests must pass: for example, logged in true with a null session but
        // isLoggingOut true skips the callback, so a session cleared during logout causes no
        // navigation.
        if (this.$isLoggedInState.getValue().booleanValue() && this.$session == null && !this.$stateValue.getValue().isLoggingOut()) {
            this.$onSessionMissing.invoke();
        }
        return Unit.INSTANCE;
    }
}
