// Stand-in for the Baidu Mobads SDK's bidding result callback
// (com.baidu.mobads.sdk.api.BiddingListener), which can't be had here.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean result, String msg, HashMap<String, Object> remindInfo);
}
