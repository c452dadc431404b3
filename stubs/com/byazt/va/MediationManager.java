// Stand-in for the GroMore/CSJ ad SDK's mediation manager of a loaded ad (reward video or splash),
// which can't be had here. It only tracks whether its ad can be shown: ready once the ad's
// material is in place, and no longer after it has been shown or destroyed.
package com.byazt.va;

public class MediationManager {
    private boolean materialReady;
    private boolean used;
    private boolean destroyed;

    public boolean isReady() {
        return materialReady && !used && !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    void markMaterialReady() {
        materialReady = true;
    }

    void markUsed() {
        used = true;
    }
}
