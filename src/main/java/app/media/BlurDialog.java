/*
 * Shows a dialog over an activity, with a blurred snapshot of that activity's window as its
 * background, dimmed by a translucent overlay, and caller views placed in a container above it.
 * The overridden setContentView methods route views by id: a root whose id is layout_blur_dialog
 * becomes the dialog content and binds the three views, and any other view is added to that
 * container. show() starts a task that grabs the decor view's drawing cache, blurs it in two
 * passes and sets it on the background image. dismiss() turns the cache off and recycles the
 * bitmap.
 */
package app.media;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import blur.BlurHelper;
import blur.BlurRenderer;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

public class BlurDialog extends Dialog {
    private ImageView blurShow;
    private ImageView blurAlpha;
    private FrameLayout viewContainer;
    private AlphaAnimation fadeIn;
    private Animation contentAnimation;
    private Bitmap blurBitmap;
    private Activity activity;
    /**
     * Passed to BlurRenderer.renderBlur as its radius; a change only takes effect if made before
     * show() starts the task.
     */
    private int blurRadius = 5;

    public BlurDialog(Activity activity) {
        super(activity, R.style.TransparentDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_blur_bg_layout);
    }

    private void initViews() {
        blurShow = findViewById(R.id.iv_blur_show);
        blurAlpha = findViewById(R.id.iv_blur_alpha);
        viewContainer = findViewById(R.id.fl_add_views);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disabled after the dialog closes so the activity stops keeping its cache bitmap, which
        // onPreExecute switched on.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(false);
        // The guard prevents a second recycle when dismiss runs again; after this the bitmap can
        // no longer be drawn.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
    }

    /**
     * Returns this so calls chain, for example new BlurDialog(a).setBlurRadius(10).show().
     */
    public BlurDialog setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARGB 0x66000000 is black at alpha 0x66 (102 of 255), about 40 percent opaque.
        blurAlpha.setBackgroundColor(0x66000000);
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        // Keeps the final alpha of 1 after the 500 ms fade, so the dim overlay stays visible
        // instead of snapping back.
        fadeIn.setFillAfter(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(View.inflate(getContext(), layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The frame layout must arrive first: until initViews runs, viewContainer is null and the
        // default branch cannot add anything.
        switch (view.getId()) {
            case R.id.layout_blur_dialog:
                if (params != null) {
                    super.setContentView(view, params);
                } else {
                    super.setContentView(view);
                }
                initViews();
                break;
            default:
                if (params != null) {
                    viewContainer.addView(view, params);
                } else {
                    viewContainer.addView(view);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // onPreExecute runs on this UI thread before doInBackground, so the snapshot is taken here
        // and only the blurring runs off the main thread.
        new BlurTask().execute();
        if (fadeIn != null) {
            blurAlpha.startAnimation(fadeIn);
        }
        if (contentAnimation != null) {
            viewContainer.startAnimation(contentAnimation);
        }
    }

    private class BlurTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            if (blurBitmap != null) {
                // Each pass replaces blurBitmap, so the bitmap that dismiss recycles is the final
                // blurred one.
                blurBitmap = BlurHelper.boxBlur(blurBitmap, 75, 5);
                blurBitmap = BlurRenderer.renderBlur(blurBitmap, blurRadius, false, activity);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (blurBitmap != null) {
                blurShow.setImageBitmap(blurBitmap);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
            // The drawing cache can be null, for example when the view has not been drawn; the
            // null checks then skip both the blur and the image update.
            blurBitmap = activity.getWindow().getDecorView().getDrawingCache();
        }
    }
}
