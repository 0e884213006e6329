// Stand-in for the Tenor core SDK's AbstractUIUtils: dp to pixel conversion.
package com.tenor.android.core.util;

import android.content.Context;

public abstract class AbstractUIUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
