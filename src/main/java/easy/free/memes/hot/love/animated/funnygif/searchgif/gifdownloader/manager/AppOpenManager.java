/*
 * Shows an app open ad each time the app process comes back to the foreground, using one cached
 * AppOpenAd. The constructor registers for process lifecycle events, whose ON_START triggers
 * showAd, and for activity callbacks, which keep currentActivity pointing at the latest started or
 * resumed activity so the ad has a host. loadAd fills the cache asynchronously. showAd uses the
 * cached ad and, when it is dismissed, clears it and loads the next one; when nothing is cached,
 * it only starts a load.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.MyApplication;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

import app.media.AppKeys;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so the guard against showing twice holds across instances; it is set true only once
     * the SDK reports the ad on screen, and false again on dismissal.
     */
    private static boolean showingAd = false;

    private final MyApplication application;
    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    SharedPreferences preferences;

    public AppOpenManager(MyApplication application) {
        this.application = application;
        // Both registrations happen here, so constructing the manager is enough to wire it up;
        // onStart runs once the process reaches the started state after this.
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadAd() {
        // Preferences are read again on every load, so a changed adx flag or unit id takes effect
        // on the next request.
        preferences = application.getSharedPreferences(AppKeys.appVersionCode, Context.MODE_PRIVATE);
        String appOpenId = "ABC";
        // The unit id comes from preferences only when the adx flag is set, falling back to the
        // string resource if that key is absent; otherwise the literal above is used.
        if (preferences.getBoolean(AppKeys.adx, false))
            appOpenId = preferences.getString(AppKeys.adxAppOpen, application.getResources().getString(R.string.ADXAPPOPEN));
        // Skips the request while an ad is cached, so repeated calls from onStart and the
        // dismissal callback do not stack loads.
        if (!isAdAvailable()) {
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    AppOpenManager.this.appOpenAd = ad;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // On failure appOpenAd stays null, so the next showAd takes the else branch
                    // and tries the load again.
                    Log.d("App Open Error:", String.valueOf(loadAdError.getResponseInfo()));
                }
            };

            AdRequest request = buildAdRequest();
            AppOpenAd.load(application, appOpenId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }


    public boolean isAdAvailable() {
        // Only a null check: a cached ad counts as usable no matter how long ago it loaded.
        return appOpenAd != null;
    }

    public void showAd() {

        if (!showingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad before loadAd matters, because loadAd requests a new
                            // one only when appOpenAd is null.
                            AppOpenManager.this.appOpenAd = null;
                            showingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            showingAd = true;
                        }
                    };
            // The callback is attached before show, so the dismissal is reported to this instance.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // Starting a load here lets a later return to the foreground find an ad ready.
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared for any destroyed activity; the next started or resumed event sets it again.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    /**
     * Process-level ON_START, dispatched when the first activity starts after the app was in the
     * background, not on every switch between activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAd();
        Log.d("AppOpenManager", "onStart");
    }
}
