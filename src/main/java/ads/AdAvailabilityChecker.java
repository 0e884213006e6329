package ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.media.AppKeys;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.SplashActivity;

/**
 * Answers whether an ad may show, from the settings SplashActivity stores (preferences file
 * AppKeys.appVersionCode). Every answer reads the stored values when it is asked, and adx switches
 * ads off as a whole.
 */
public class AdAvailabilityChecker {

    /** SplashActivity's value for the ad counter when the server sends none. */
    static final int DEFAULT_USER_COUNT = 2;

    private SharedPreferences preferences;

    /**
     * Every ad setting lives in this one private preferences file named by AppKeys.appVersionCode,
     * so writers and readers must use the same name.
     */
    static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(AppKeys.appVersionCode, Context.MODE_PRIVATE);
    }

    /** The stored unit id under key while ads are on (the built-in one if none is stored), else "ABC". */
    static String unitId(Context context, String key, int fallbackRes) {
        SharedPreferences preferences = settings(context);
        // While adx is off or not stored, the answer is "ABC" whatever is stored under key.
        if (!preferences.getBoolean(AppKeys.adx, false)) return "ABC";
        return preferences.getString(key, context.getString(fallbackRes));
    }

    /** Must run before any other call: opens the stored settings. */
    public void init(Context context) {
        preferences = settings(context);
    }

    /**
     * The context is not read here. The answer comes from the preferences that init opened, so
     * init must run first.
     */
    public boolean isAdAllowed(Context context) {
        return preferences.getBoolean(AppKeys.adx, false);
    }

    /** An interstitial as a screen opens or is left (splash, notice, search): the onCreate flag. */
    public boolean canShowAd(Context context) {
        return isAdAllowed(context) && preferences.getBoolean(AppKeys.onCreate, false);
    }

    /** An interstitial on a user's action (back press, finished download): the userAction flag. */
    public boolean isInterstitialAllowed(Context context) {
        return isAdAllowed(context) && preferences.getBoolean(AppKeys.userAction, false);
    }

    /** The native ad of the start and share screens: the shareNative flag. */
    public boolean isNativeAdAllowed(Context context) {
        return isAdAllowed(context) && preferences.getBoolean(AppKeys.shareNative, false);
    }

    /**
     * Returns the stored ad counter and counts it down by one, not below 0; AdManager.recordAdDismissed
     * sets it back to userCountReset, so an interstitial shows once every userCountReset + 1 taps.
     */
    public int getAdCounter(Context context) {
        // With nothing stored, calls return 2, 1, 0, 0 … and store 1, 0, 0 …, until
        // recordAdDismissed writes a new value.
        int count = preferences.getInt(AppKeys.userCount, DEFAULT_USER_COUNT);
        // apply() writes to disk later, but the in-memory value changes at once, so the next call
        // already sees the lower count.
        preferences.edit().putInt(AppKeys.userCount, Math.max(0, count - 1)).apply();
        return count;
    }

    public boolean isOnline(Context context) {
        return SplashActivity.checkConnectivity(context);
    }
}
