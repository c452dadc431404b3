/*
 * Coroutine body that trims a selection down to the items still present. It reads the current list
 * from one state, keeps only the selected ids that still appear in it and writes the result back.
 * When the list is empty it also sets a flag state to false. All three states come from the caller
 * and are read and written here directly.
 */
package app.quicktransfer.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.transfer.ContentItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RemoveStaleSelectionSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Its value is read as a list of ContentItem.
     */
    public final State devicesState;
    public final MutableState selectionState;
    public final MutableState hasSelectionState;

    public RemoveStaleSelectionSuspend(State state, MutableState mutableStateOf, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.devicesState = state;
        this.selectionState = mutableStateOf;
        this.hasSelectionState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemoveStaleSelectionSuspend(this.devicesState, this.selectionState, this.hasSelectionState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoveStaleSelectionSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Maps each item to its id.
        Iterable iterable = (Iterable) this.devicesState.getValue();
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(((ContentItem) it.next()).id);
        }
        // Duplicate ids collapse in this set.
        Set ids = kotlin.collections.CollectionsKt.toSet(arrayList);
        MutableState mutableState = this.selectionState;
        // The intersection keeps the selected elements in their existing order. For example,
        // selection {a, b, c} against items a and c gives {a, c}. The stored value becomes a Set
        // whatever its type was before.
        mutableState.setValue(kotlin.collections.CollectionsKt.intersect((Iterable) mutableState.getValue(), ids));
        // The flag is only ever cleared here, never set to true, and only when the list is empty.
        if (((List) this.devicesState.getValue()).isEmpty()) {
            this.hasSelectionState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
