/*
 * Runnable that performs one of two jobs, chosen by the kind the constructor sets. Kind 0 loads a
 * draw ad through a LoadCallback using the application context, then tells AdTaskMonitor the task
 * finished. Kind 1 hands an event to a transport backend. It looks the backend up by name, lets it
 * decorate the encoded payload, and runs the send task under the runtime's guard. The three Object
 * fields hold different types per kind and are cast back in run.
 */
package ad.kuaishou.loader;

import backend.Backend;
import backendimpl.BackendImpl;
import events.EncodedPayload;
import events.EventInternal;
import store.EventStore;
import sync.SyncGuard;
import R.TaskHandler;
import transport.TransportRuntime;

import android.content.Context;

import java.util.logging.Logger;

import ads.config.AdConfig;

public final class LoadTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object payload;

    /**
     * Fields are crossed here: owner keeps the callback and target keeps the context, matching the
     * casts in run.
     */
    public LoadTask(LoadCallback target, Context owner, AdConfig payload) {
        this.kind = 0;
        this.owner = target;
        this.target = owner;
        this.payload = payload;
    }

    public LoadTask(TransportRuntime runtime, EventInternal event, EncodedPayload encodedPayload) {
        this.kind = 1;
        this.target = runtime;
        this.payload = event;
        this.owner = encodedPayload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    Context context = (Context) this.target;
                    Context applicationContext = context.getApplicationContext();
                    ((LoadCallback) this.owner).loadDrawAd((AdConfig) this.payload, applicationContext);
                    // The finished mark is keyed by this class's name, after the load call
                    // returns.
                    String name = LoadTask.class.getName();
                    AdTaskMonitor.markFinished(context.getApplicationContext(), name);
                    return;
                }
            default:
                {
                    TransportRuntime runtime = (TransportRuntime) this.target;
                    EventInternal event = (EventInternal) this.payload;
                    String backendName = event.backendName;
                    EncodedPayload encodedPayload = (EncodedPayload) this.owner;
                    Logger logger = TransportRuntime.logger;
                    try {
                        Backend backend = runtime.registry.getBackend(backendName);
                        // An unknown backend name is only logged; the event is dropped and no task
                        // runs.
                        if (backend == null) {
                            String message = "Transport backend '" + backendName + "' is not registered";
                            logger.warning(message);
                            new IllegalArgumentException(message);
                        } else {
                            EncodedPayload encoded = ((BackendImpl) backend).decorate(encodedPayload);
                            SyncGuard executor = runtime.guard;
                            // The guarded task receives the decorated payload, not the original
                            // one.
                            TaskHandler task = new TaskHandler(29, runtime, event, encoded);
                            ((EventStore) executor).runGuarded(task);
                        }
                    } catch (Exception e) {
                        // Exceptions from lookup, decorating or scheduling are logged rather than
                        // rethrown, so they do not escape run.
                        logger.warning("Error scheduling event " + e.getMessage());
                    }
                    return;
                }
        }
    }
}
