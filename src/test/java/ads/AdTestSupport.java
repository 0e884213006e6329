package ads;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.media.AppKeys;
import support.Idle;

/** Stores settings as SplashActivity does, readies the shared interstitial, and lets time pass. */
final class AdTestSupport {
    static final String ID = "ca-app-pub-3940256099942544/1033173712";

    private AdTestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The settings file is named by AppKeys.appVersionCode, so tests and app read the same
        // file.
        return app().getSharedPreferences(AppKeys.appVersionCode, Context.MODE_PRIVATE);
    }

    /** Stores key/value pairs (Boolean, Integer or String) in the settings file. */
    static void store(Object... pairs) {
        SharedPreferences.Editor editor = prefs().edit();
        // Arguments alternate key and value. An odd count throws, and any value that is not a
        // Boolean or Integer must be a String.
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else editor.putString(key, (String) value);
        }
        // commit writes at once, so code started right after sees the values.
        editor.commit();
    }

    /** Loads the shared interstitial through AdManager and returns it once ready. */
    static Object readyInterstitial() {
        // These statics outlive a single test, so they are reset before the wait below. Otherwise
        // it could see an ad left over from an earlier load.
        AdManager.interstitialAd = null;
        AdManager.interstitialReady = false;
        store(AppKeys.adx, true, AppKeys.adxInterstitial, ID);
        new AdManager().loadInterstitial(app());
        if (!Idle.until(() -> AdManager.interstitialReady, 5000)) throw new AssertionError("no interstitial");
        return AdManager.interstitialAd;
    }

    /** Lets the clock run (the screens show their ad a second after the tap) until cond holds. */
    static boolean after(BooleanSupplier cond) {
        // Each poll moves the clock 100 ms, for up to 10 s.
        return Idle.until(() -> {
            Idle.forMillis(100);
            return cond.getAsBoolean();
        }, 10000);
    }
}
