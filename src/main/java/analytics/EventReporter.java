/*
 * Sends named analytics events: each call merges fixed common parameters, the event name and the
 * caller's extras into an EventPayload and posts it asynchronously through an AdHost with the
 * shared client and an enabled ReportPolicy.
 */
package analytics;

import request.AdHost;

import constants.ContentFormat;

import util.ErrorLogger;
import util.TextCodec;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class EventReporter {
    public static final HashMap commonParams = new HashMap();

    static {
        commonParams.put("pid", "111");
        commonParams.put("type", "1023");
        commonParams.put("device", "android");
    }

    public static void report(String eventName, HashMap extraParams) {
        if (TextUtils.isEmpty(eventName)) return;

        try {
            payload.EventPayload request = new payload.EventPayload();
            request.params.putAll(commonParams);
            request.params.put("name", eventName);

            // Extras are added last, so an extra named name, pid, type or device overwrites the
            // earlier value; entries whose key or value is null or empty are dropped.
            for (Object entry : extraParams.entrySet()) {
                Map.Entry mapEntry = (Map.Entry) entry;
                if (!TextUtils.isEmpty((CharSequence) mapEntry.getKey()) && !TextUtils.isEmpty((CharSequence) mapEntry.getValue())) {
                    request.params.put((String) mapEntry.getKey(), (String) mapEntry.getValue());
                }
            }

            AdHost host = new AdHost();
            host.async = true;
            host.requestType = ContentFormat.DEFAULT;
            host.client = transport.ClientProvider.getInstance().client;
            ReportPolicy policy = new ReportPolicy();
            policy.enabled = true;
            host.send(TextCodec.decode(""), request, policy);
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }
}
