package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

/** A small dialog with a spinner, shown while an interstitial is about to appear. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        // This must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // Back presses and outside taps cannot dismiss it; code has to.
        setCancelable(false);
    }
}
