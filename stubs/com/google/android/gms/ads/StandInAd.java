// Stand-in for the Google Mobile Ads SDK, which cannot be had here: what every stand-in ad shares.
// No network: a unit id of AdMob's form delivers an ad, any other id fails as an invalid request,
// and every answer is posted to the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.regex.Pattern;

public abstract class StandInAd {
    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private FullScreenContentCallback fullScreenContentCallback;

    /** Posts onLoaded for a unit id of AdMob's form, else onFailed with an invalid-request error. */
    public static void loadFor(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        Handler main = new Handler(Looper.getMainLooper());
        if (adUnitId != null && UNIT_ID.matcher(adUnitId).matches()) {
            main.post(onLoaded);
        } else {
            main.post(() -> onFailed.accept(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                    "Invalid ad unit id: " + adUnitId, "com.google.android.gms.ads")));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Posts "showed" and then "dismissed" to the callback the ad holds when each runs. */
    public void show(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
        });
        // Dismissal follows at once here, while in the SDK it waits until the user closes the ad.
        main.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
