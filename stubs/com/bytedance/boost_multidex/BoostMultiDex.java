// Stand-in for ByteDance BoostMultiDex (com.bytedance.boost_multidex): secondary dex loading is left to the platform (native multidex), so install does nothing.
package com.bytedance.boost_multidex;

import android.content.Context;

public final class BoostMultiDex {
    private BoostMultiDex() {
    }

    public static void install(Context context) {
    }
}
