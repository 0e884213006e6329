package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.media.AppKeys;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

/**
 * Holds the app's one interstitial for every screen (static), loaded for the stored interstitial
 * unit id; the screens show it and clear interstitialReady once it is used.
 */
public class AdManager {

    /**
     * These are static, so a loaded ad outlives the activity that loaded it. interstitialReady
     * turns true only after a successful load and stays true until a screen clears it.
     */
    public static InterstitialAd interstitialAd;
    public static boolean interstitialReady;
    private static String adUnitId = "ABC";

    private Context context;

    /** Opens the stored settings for the checker and reads the stored unit id. */
    public void initialize(Activity activity, Context context, AdAvailabilityChecker checker) {
        // This context is kept and read again on every reloadConfig.
        this.context = context;
        // Must come before any flag is read through checker, since init opens its preferences.
        checker.init(context);
        reloadConfig();
    }

    /** Reads the unit id again, after new settings were stored. */
    public void reloadConfig() {
        adUnitId = AdAvailabilityChecker.unitId(context, AppKeys.adxInterstitial, R.string.ADXINTERSTITIAL);
    }

    public static String getAdUnitId() {
        return adUnitId;
    }

    public void loadInterstitial(Context context) {
        // The unit id is read afresh, not taken from adUnitId, so a load follows settings stored
        // after initialize.
        String id = AdAvailabilityChecker.unitId(context, AppKeys.adxInterstitial, R.string.ADXINTERSTITIAL);
        InterstitialAd.load(context, id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialReady = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves interstitialAd and interstitialReady as they were.
                Log.d("AdManager", "Interstitial failed: " + loadAdError);
            }
        });
    }

    /** Sets the ad counter back to the stored userCountReset after an interstitial was seen. */
    public void recordAdDismissed(Context context) {
        SharedPreferences preferences = AdAvailabilityChecker.settings(context);
        // With no userCountReset stored, the counter goes back to 2.
        int reset = preferences.getInt(AppKeys.userCountReset, AdAvailabilityChecker.DEFAULT_USER_COUNT);
        preferences.edit().putInt(AppKeys.userCount, reset).apply();
    }
}
