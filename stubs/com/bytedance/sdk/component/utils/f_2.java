// Stand-in for the ad SDK: deletes a file.
package com.bytedance.sdk.component.utils;

import java.io.File;

public class f_2 {
    public static void c(File file) {
        if (file != null) {
            file.delete();
        }
    }
}
