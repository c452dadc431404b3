// Stand-in for the Baidu Mobads SDK's dislike reason (com.baidu.mobads.sdk.api.DislikeEvent), which
// can't be had here.
package com.baidu.mobads.sdk.api;

public class DislikeEvent {
    private final String reason;

    public DislikeEvent(String reason) {
        this.reason = reason;
    }

    public String getDislikeReason() {
        return reason;
    }
}
