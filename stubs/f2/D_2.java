// Stand-in for the GroMore/CSJ ad SDK's entry object (f2.D_2 in the app's SDK build), which can't
// be had here. a.s() gives the ad manager.
package f2;

import com.byazt.va.TTAdManager;

public final class D_2 {
    public static final D_2 a = new D_2();

    private final TTAdManager manager = new TTAdManager();

    private D_2() {
    }

    public TTAdManager s() {
        return manager;
    }
}
