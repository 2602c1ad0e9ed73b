// Stand-in for the ad SDK: the call that a response or failure belongs to.
package com.bytedance.sdk.component.e.b;

public interface c_2 {
}
