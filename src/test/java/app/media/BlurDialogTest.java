/*
 * Robolectric tests for BlurDialog and BlurRenderer. The first shows the dialog over an activity,
 * waits for the blurred snapshot, and checks that the content sits in fl_add_views, that the
 * snapshot is 75 percent of the decor width and that dismissing recycles it. The second blurs a
 * strip that is half black and half white, and checks that the ends stay flat, the seam turns grey
 * and the input is unchanged.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import blur.BlurRenderer;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class BlurDialogTest {

    @Test
    public void showsBlurredSnapshotBehindItsContentAndRecyclesItOnDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BlurDialog dialog = new BlurDialog(activity);
        TextView text = new TextView(activity);
        dialog.setContentView(text);
        dialog.show();
        ImageView blur = dialog.findViewById(R.id.iv_blur_show);
        // The snapshot is set later, so the test waits for it.
        assertTrue(Idle.until(() -> blur.getDrawable() != null, 5000));

        assertSame(dialog.findViewById(R.id.fl_add_views), text.getParent());
        Bitmap shown = ((BitmapDrawable) blur.getDrawable()).getBitmap();
        View decor = activity.getWindow().getDecorView();
        // Integer arithmetic: a decor 480 wide gives 480 * 75 / 100 = 360.
        assertEquals(decor.getWidth() * 75 / 100, shown.getWidth());
        dialog.dismiss();
        assertTrue(shown.isRecycled());
    }

    @Test
    public void blurSoftensAnEdgeKeepsFlatAreasAndLeavesTheSourceAlone() {
        Bitmap sharp = Bitmap.createBitmap(40, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 4; y++) {
                sharp.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap soft = BlurRenderer.renderBlur(sharp, 2, false, null);

        assertEquals(Color.BLACK, soft.getPixel(0, 1));
        assertEquals(Color.WHITE, soft.getPixel(39, 1));
        // Column 20 is the first white column, so once blurred its red channel lies strictly
        // between black and white.
        int edge = Color.red(soft.getPixel(20, 1));
        assertTrue(edge > 0 && edge < 255);
        // The source pixel is still pure white, so renderBlur did not write into its input.
        assertEquals(Color.WHITE, sharp.getPixel(20, 1));
    }
}
