package util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * Tints the drawable itself (mutated, so other users of the same art keep their colour).
     */
    public static void tintDrawable(Context context, Drawable drawable, int colorRes) {
        // colorRes is resolved to a colour through ColorUtils before tinting.
        DrawableCompat.setTint(drawable.mutate(), ColorUtils.resolveColor(context, colorRes));
    }
}
