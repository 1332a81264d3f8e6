// Stand-in for SmartRefreshLayout 1.0.x's density helper com.scwang.smartrefresh.layout.util.DensityUtil (the library is not served here).
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** dp to px, rounded. */
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * density());
    }

    public static int dp2px(int dpValue) {
        return dp2px((float) dpValue);
    }

    /** px to dp. */
    public static float px2dp(float pxValue) {
        return pxValue / density();
    }
}
