// Stand-in for the GroMore mediation SDK's call result (com.bykv.vk.openvk.api.proto.Result), which
// can't be had here.
package com.bykv.vk.openvk.api.proto;

public interface Result {
    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
