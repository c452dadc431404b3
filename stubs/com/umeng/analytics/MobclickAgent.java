// Stand-in for the Umeng SDK (com.umeng.analytics.MobclickAgent), which can't be had here.
// Events are kept in memory and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    /** One recorded event: its id and its parameters (empty for onEvent). */
    public static final class Event {
        public final String id;
        public final Map<String, Object> parameters;

        Event(String id, Map<String, Object> parameters) {
            this.id = id;
            this.parameters = parameters;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, Collections.emptyMap()));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.add(new Event(eventId, map == null ? Collections.emptyMap() : new LinkedHashMap<>(map)));
    }
}
