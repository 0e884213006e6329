package ads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.media.AppKeys;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

/** Loads a native ad for the stored native unit id and shows its headline in a container. */
public class NativeAdLoader {

    private final Context context;
    private String adUnitId = "ABC";

    /**
     * The activity is not kept; each loadInto call takes its own.
     */
    public NativeAdLoader(Activity activity, Context context) {
        this.context = context;
    }

    /** Reads the stored native unit id ("ABC" while ads are off). */
    public void load() {
        adUnitId = AdAvailabilityChecker.unitId(context, AppKeys.adxNative, R.string.ADXNATIVE);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * With no swapView, a failed load only hides the container.
     */
    public void loadInto(Activity activity, FrameLayout container, String adUnitId) {
        loadInto(activity, container, null, adUnitId);
    }

    /** Loads an ad and shows it in container; if the load fails the container hides and swapView shows. */
    public void loadInto(Activity activity, FrameLayout container, View swapView, String adUnitId) {
        // The id passed in is used here, not the field that load() set.
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(nativeAd -> {
                    // The container is the parent here only for layout parameters and the view is
                    // not attached yet; addView below attaches it.
                    View adView = LayoutInflater.from(activity).inflate(R.layout.native_ad_view, container, false);
                    ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
                    // This drops any earlier ad's view, so a second load into the same container
                    // shows one ad, not two.
                    container.removeAllViews();
                    container.addView(adView);
                    container.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        container.setVisibility(View.GONE);
                        if (swapView != null) swapView.setVisibility(View.VISIBLE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
