// Stand-in for the ad SDK: the HTTP callback: an answer, or a failure to get one.
package com.bytedance.sdk.component.e.a;

import com.bytedance.sdk.component.e.b.c_2;
import com.bytedance.sdk.component.e.b_2;

import java.io.IOException;

public interface a_2 {
    void a(c_2 call, b_2 response);

    void a(c_2 call, IOException e);
}
