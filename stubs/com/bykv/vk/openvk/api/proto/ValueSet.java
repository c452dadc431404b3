// Stand-in for the GroMore mediation SDK's value set (com.bykv.vk.openvk.api.proto.ValueSet), which
// can't be had here: the int-keyed values passed between the SDK and its adapters.
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

public interface ValueSet {
    SparseArray<Object> sparseArray();
}
