package blur;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * A Gaussian-like blur in plain Java, in place of the RenderScript blur that current Android no
 * longer has.
 */
public final class BlurRenderer {

    private BlurRenderer() {
    }

    /**
     * Three box blurs of the given radius in a row, which come close to a Gaussian blur. With
     * canReuseInBitmap and a mutable bitmap the result is written back into it; otherwise a new
     * bitmap is returned and the given one is left as it was. The activity is not needed by the
     * Java blur; it stays for the callers written for RenderScript.
     */
    public static Bitmap renderBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap, Activity activity) {
        int width = sentBitmap.getWidth();
        int height = sentBitmap.getHeight();
        // All three passes work in one array, and the bitmap is written only once at the end.
        int[] pixels = new int[width * height];
        sentBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius below 1 makes every pass do nothing, so the pixels come back unchanged.
        for (int pass = 0; pass < 3; pass++) {
            BlurHelper.blurPass(pixels, width, height, radius);
        }
        // A new bitmap is always ARGB_8888, whatever the source's config.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
