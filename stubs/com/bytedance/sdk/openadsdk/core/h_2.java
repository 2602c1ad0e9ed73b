// Stand-in for the ad SDK: the init config the adapter hands in: app id, orientation, child-directed and consent flags.
package com.bytedance.sdk.openadsdk.core;

public class h_2 {
    private static final h_2 INSTANCE = new h_2();
    private String appId;
    private int orientation = 1;
    private int childDirected = -1;
    private int consent = -1;

    public static h_2 d() {
        return INSTANCE;
    }

    public void a(String appId) {
        this.appId = appId;
    }

    public void b(int childDirected) {
        this.childDirected = childDirected;
    }

    public void c(int consent) {
        this.consent = consent;
    }

    /** The app id. */
    public String f() {
        return appId;
    }

    /** 1 portrait, 2 landscape. */
    public int j() {
        return orientation;
    }

    /** Child-directed: 1 yes, 0 no, -1 unset. */
    public int i() {
        return childDirected;
    }

    /** Consent: 1 given, 0 refused, -1 unset. */
    public int v() {
        return consent;
    }
}
