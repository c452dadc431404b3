/*
 * Keeps a map from device id to one of four color slots in step with the current device list, and
 * runs as a coroutine body. It first removes entries whose ids are no longer listed. It then gives
 * each listed device without an entry a slot, starting from one derived from the id's hash and
 * taking the first free one. The map is Compose snapshot state, so anything reading it sees these
 * edits.
 */
package app.quicktransfer.ui;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import app.transfer.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AssignColorSlotsSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared with the caller and edited in place; this code only ever writes Integer values from 0
     * to 3.
     */
    public final SnapshotStateMap colorSlots;
    public final List devices;

    public AssignColorSlotsSuspend(List list, SnapshotStateMap snapshotStateMap, Continuation continuation) {
        super(2, continuation);
        this.devices = list;
        this.colorSlots = snapshotStateMap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AssignColorSlotsSuspend(this.devices, this.colorSlots, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and runs its body at once.
        return ((AssignColorSlotsSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        List list = this.devices;
        // Set of the ids that are listed now, used for the membership checks below; duplicate ids
        // collapse into one.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Object obj2 : list) {
            linkedHashSet.add(((DeviceInfo) obj2).getDeviceId());
        }
        SnapshotStateMap snapshotStateMap = this.colorSlots;
        // The keys are copied to a list first, so the removals below never change the key set
        // while it is being iterated.
        Iterable currentKeys = (Iterable) kotlin.collections.CollectionsKt.toList(snapshotStateMap.keySet());
        ArrayList arrayList = new ArrayList();
        for (Object next : currentKeys) {
            if (!linkedHashSet.contains((String) next)) {
                arrayList.add(next);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            snapshotStateMap.remove((String) it.next());
        }
        for (Object obj3 : list) {
            DeviceInfo deviceInfo = (DeviceInfo) obj3;
            // Devices that already have a slot keep it, and a duplicate id in the list gets only
            // one entry.
            if (snapshotStateMap.get(deviceInfo.getDeviceId()) == null) {
                // The used slots are read again for each device, so slots given out earlier in
                // this same loop count as taken.
                Set usedSlots = kotlin.collections.CollectionsKt.toSet(snapshotStateMap.values());
                String deviceId = deviceInfo.getDeviceId();
                // Start at a slot derived from the id's hash and take the first one not yet in use
                int slot = (deviceId.hashCode() & Integer.MAX_VALUE) % 4;
                // Masking off the sign bit keeps the hash start in 0 to 3. The candidates are then
                // start, start+1 and so on, wrapping modulo 4; for example, start 2 gives 2, 3, 0,
                // 1.
                kotlin.ranges.IntRange range = kotlin.ranges.RangesKt.until(0, 4);
                ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(range, 10));
                kotlin.collections.IntIterator it2 = range.iterator();
                while (it2.hasNext()) {
                    arrayList2.add(new Integer((it2.nextInt() + slot) % 4));
                }
                Iterator it3 = arrayList2.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        // Every one of the four slots is already in use.
                        obj3 = null;
                        break;
                    }
                    obj3 = it3.next();
                    if (!usedSlots.contains(new Integer(((Number) obj3).intValue()))) {
                        break;
                    }
                }
                Integer num = (Integer) obj3;
                // When all four slots are taken, the device keeps its hash slot, so with more than
                // four devices two of them can share a slot.
                if (num != null) {
                    slot = num.intValue();
                }
                snapshotStateMap.put(deviceId, new Integer(slot));
            }
        }
        return Unit.INSTANCE;
    }
}
