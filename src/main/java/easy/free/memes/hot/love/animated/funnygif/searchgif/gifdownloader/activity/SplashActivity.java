/*
 * Shows a splash screen that posts the package name to a remote endpoint, stores the '%'-separated
 * reply as ad and feature settings in shared preferences, and then moves on after a fixed delay.
 * Every path out of fetchRemoteConfig ends in postNavigation: success, a parse error, an HTTP
 * failure or no network. postNavigation runs nextScreenTask 3000 ms later. That task acts only
 * while the window has focus. With the policy flag set it may show the loaded interstitial and
 * then opens StartActivity; otherwise it opens Policy_Clarification and leaves the splash alive.
 * Once the first task has run, each later gain of focus posts a fresh task, so coming back to the
 * splash retries the navigation.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import app.media.AppKeys;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.utils.Policy_Clarification;

import ads.AdAvailabilityChecker;
import ads.AdManager;

public class SplashActivity extends AppCompatActivity {

    /**
     * Last result of checkConnectivity, shared by all instances. It keeps its previous value,
     * false at start, when the check throws.
     */
    static boolean networkAvailable;
    static ConnectivityManager connectivityManager;

    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;

    /**
     * Runs the delayed navigation on the thread that created it, here the main thread. It is
     * replaced in onWindowFocusChanged, so removeCallbacks must be given the current handler and
     * task.
     */
    Handler handler;
    /**
     * Set to true at the end of the first navigation task, whether or not it navigated. Until
     * then, focus changes post nothing.
     */
    boolean splashFinished = false;
    /**
     * Mirrors the latest onWindowFocusChanged value. The first task navigates only when this is
     * true, so if focus is missing when the delay ends, nothing opens until focus returns.
     */
    boolean hasWindowFocus = false;
    /**
     * The pending navigation runnable. Whichever instance is current is the one onBackPressed and
     * onWindowFocusChanged cancel.
     */
    Runnable nextScreenTask;
    AdManager adManager;
    /**
     * Passed to adManager through initialize and asked by each task whether an interstitial may be
     * shown.
     */
    AdAvailabilityChecker adChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashFinished = false;
        hasWindowFocus = false;
        // Preferences file named by AppKeys.appVersionCode. The single editor below is reused for
        // every remote-config write.
        prefs = getSharedPreferences(AppKeys.appVersionCode, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adChecker = new AdAvailabilityChecker();
        adManager = new AdManager();
        // The ad manager is set up before fetchRemoteConfig, which may call reloadConfig and
        // loadInterstitial on it.
        adManager.initialize(this, this.getApplicationContext(), adChecker);
        handler = new Handler();
        nextScreenTask = new Runnable() {
            @Override
            public void run() {
                // If the window has no focus when the delay ends, nothing opens here.
                // splashFinished still becomes true, so the next focus gain posts the task from
                // onWindowFocusChanged.
                if (hasWindowFocus) {
                    boolean policy = prefs.getBoolean(AppKeys.policy, false);

                    if (policy) {
                        Intent next = new Intent(SplashActivity.this, StartActivity.class);
                        // An ad is shown only when the checker allows it, an interstitial object
                        // exists and it is marked ready. Any other case opens StartActivity
                        // directly.
                        boolean canShowAd = adChecker.canShowAd(getApplicationContext());
                        if (canShowAd && AdManager.interstitialAd != null && AdManager.interstitialReady) {
                            try {
                                AdManager.interstitialAd.show(SplashActivity.this);
                                // The callback is set right after show; on dismiss or show failure
                                // it clears interstitialReady and opens StartActivity, and only dismiss
                                // starts the next ad load.
                                AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        AdManager.interstitialReady = false;
                                        adManager.loadInterstitial(getApplicationContext());
                                        startActivity(next);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        AdManager.interstitialReady = false;
                                        startActivity(next);
                                    }
                                });
                            } catch (Exception e) {
                                // If show or setting the callback throws, navigation goes on
                                // without the ad.
                                startActivity(next);
                            }
                        } else startActivity(next);
                        // finish runs right after show returns. In the ad path the splash is
                        // already finishing while the ad is on screen, and StartActivity is
                        // started later from the callback.
                        finish();
                    } else {
                        // Without accepted policy the splash is not finished, so returning here
                        // gives it focus again and onWindowFocusChanged posts a new task.
                        Intent next = new Intent(SplashActivity.this, Policy_Clarification.class);
                        startActivity(next);
                    }
                }
                splashFinished = true;
            }
        };
        fetchRemoteConfig();
    }

    private void postNavigation() {
        // The 3000 ms delay counts from the end of the config request, not from onCreate, so a
        // slow reply lengthens the splash.
        handler.postDelayed(nextScreenTask, 3000);
    }

    private void fetchRemoteConfig() {
        // Offline, the request is skipped and the stored preferences keep their earlier values.
        if (checkConnectivity(getApplicationContext())) {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams mRequestParams = new RequestParams();

            String pname = getPackageName();
            // The package name is the only request parameter.
            mRequestParams.put("PName", pname);

            // The host comes from the app_main_frame string resource, and https is prefixed below.
            String site_link = getResources().getString(R.string.app_main_frame) + "/Alex/Jordan_PC/GIF_JordanPC.php";

            String url = "https://" + site_link;

            client.post(url, mRequestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String res = new String(responseBody);
                        // The response is a '%'-separated list of "key:value" entries
                        String[] result = res.split("%");
                        // Entries are read by position: index 0 is adx, 1 isSplash, 2 onCreate,
                        // and the text before ':' is ignored. Example: " adx: true " gives " true
                        // " after the ':', which trims to "true" and stores true. Any other text,
                        // such as "yes", stores false. An entry with no ':' makes indexOf return
                        // -1, so substring(0) parses the whole entry. An empty entry, as in
                        // "a%%b", stores false.
                        if (result[0].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.adx, Boolean.parseBoolean(result[0].substring(result[0].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.adx, false);
                        }

                        if (result[1].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.isSplash, Boolean.parseBoolean(result[1].substring(result[1].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.isSplash, false);
                        }

                        if (result[2].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.onCreate, Boolean.parseBoolean(result[2].substring(result[2].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.onCreate, false);
                        }

                        if (result[3].length() > 0) {
                            // The ad unit strings at indexes 3 to 6 are stored untrimmed, so
                            // spaces around a value are kept. An empty entry falls back to the
                            // matching string resource.
                            prefsEditor.putString(AppKeys.adxAppOpen, result[3].substring(result[3].indexOf(':') + 1));
                        } else {
                            prefsEditor.putString(AppKeys.adxAppOpen, getResources().getString(R.string.ADXAPPOPEN));
                        }

                        if (result[4].length() > 0) {
                            prefsEditor.putString(AppKeys.adxBanner, result[4].substring(result[4].indexOf(':') + 1));
                        } else {
                            prefsEditor.putString(AppKeys.adxBanner, getResources().getString(R.string.ADXBANNER));
                        }

                        if (result[5].length() > 0) {
                            prefsEditor.putString(AppKeys.adxInterstitial, result[5].substring(result[5].indexOf(':') + 1));
                        } else {
                            prefsEditor.putString(AppKeys.adxInterstitial, getResources().getString(R.string.ADXINTERSTITIAL));
                        }

                        if (result[6].length() > 0) {
                            prefsEditor.putString(AppKeys.adxNative, result[6].substring(result[6].indexOf(':') + 1));
                        } else {
                            prefsEditor.putString(AppKeys.adxNative, getResources().getString(R.string.ADXNATIVE));
                        }

                        if (result[7].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.downloadInterstitial, Boolean.parseBoolean(result[7].substring(result[7].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.downloadInterstitial, false);
                        }

                        if (result[8].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.shareNative, Boolean.parseBoolean(result[8].substring(result[8].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.shareNative, false);
                        }

                        if (result[9].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.backInterstitial, Boolean.parseBoolean(result[9].substring(result[9].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.backInterstitial, false);
                        }

                        if (result[10].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.backNative, Boolean.parseBoolean(result[10].substring(result[10].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.backNative, false);
                        }

                        if (result[11].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.noticeNative, Boolean.parseBoolean(result[11].substring(result[11].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.noticeNative, false);
                        }

                        if (result[12].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.userAction, Boolean.parseBoolean(result[12].substring(result[12].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.userAction, false);
                        }

                        if (result[13].length() > 0) {
                            // The value is trimmed like the flags, so " 3" or "3\n" still parses
                            // instead of sending the whole reply to the catch.
                            prefsEditor.putInt(AppKeys.userCount, Integer.parseInt(result[13].substring(result[13].indexOf(':') + 1).trim()));
                        } else {
                            // An empty entry stores 2. A non-numeric value such as "count:x"
                            // throws NumberFormatException and lands in the catch.
                            prefsEditor.putInt(AppKeys.userCount, 2);
                        }

                        // userCountReset is parsed from the same entry 13 as userCount, so both
                        // get the same number, or both get 2.
                        if (result[13].length() > 0) {
                            prefsEditor.putInt(AppKeys.userCountReset, Integer.parseInt(result[13].substring(result[13].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putInt(AppKeys.userCountReset, 2);
                        }

                        // Entries 14 and 15 are the last ones read. A reply with fewer than 16
                        // entries throws ArrayIndexOutOfBoundsException at the first missing
                        // index. String.split drops trailing empty strings, so empty entries at
                        // the end also shorten the array.
                        if (result[14].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.searchActivity, Boolean.parseBoolean(result[14].substring(result[14].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.searchActivity, false);
                        }

                        if (result[15].length() > 0) {
                            prefsEditor.putBoolean(AppKeys.noticeActivity, Boolean.parseBoolean(result[15].substring(result[15].indexOf(':') + 1).trim()));
                        } else {
                            prefsEditor.putBoolean(AppKeys.noticeActivity, false);
                        }

                        // Reached only when every entry has parsed. If any step above throws, the
                        // catch skips this and the earlier puts stay pending in the editor without
                        // being applied. commit writes synchronously, so the values are stored
                        // before reloadConfig is called.
                        prefsEditor.apply();
                        prefsEditor.commit();
                        adManager.reloadConfig();
                        // The interstitial is requested only when getAdUnitId differs from "ABC".
                        if (!AdManager.getAdUnitId().equals("ABC")) {
                            adManager.loadInterstitial(getApplicationContext());
                        }
                        postNavigation();
                    } catch (Exception e) {
                        // parsing failed, continue app
                        postNavigation();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Any HTTP failure or non-2xx status ends in the same delayed navigation, with
                    // the stored preferences unchanged.
                    postNavigation();
                }
            });
        } else postNavigation();
    }

    /**
     * Returns true only when an active network exists, is available and is connected. A null
     * network info gives false. The result is cached in networkAvailable and the manager in
     * connectivityManager. If the lookup throws, the exception is logged and the previous cached
     * value is returned.
     */
    public static boolean checkConnectivity(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) networkAvailable = true;
            else networkAvailable = false;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return networkAvailable;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the splash by default. Removing the pending task afterwards
        // keeps a finished splash from opening StartActivity or the policy screen once the delay
        // ends.
        super.onBackPressed();
        try {
            if (handler != null) {
                handler.removeCallbacks(nextScreenTask);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recorded on every change, gained or lost, because the first task reads it when its delay
        // ends.
        hasWindowFocus = hasFocus;
        // Nothing is posted before the first task has run. After that, every focus gain schedules
        // another navigation 3000 ms later.
        if (splashFinished && hasFocus) {
            // A new handler and task replace the old ones; the old task is cancelled first, so
            // only the most recent one can run.
            handler.removeCallbacks(nextScreenTask);
            handler = new Handler();
            nextScreenTask = new Runnable() {
                @Override
                public void run() {
                    // Until the policy flag is true the policy screen opens again, as in the first
                    // task; after that this task ends on StartActivity.
                    if (!prefs.getBoolean(AppKeys.policy, false)) {
                        startActivity(new Intent(SplashActivity.this, Policy_Clarification.class));
                        return;
                    }
                    Intent next = new Intent(SplashActivity.this, StartActivity.class);
                    // Unlike the first task, this one does not check window focus, so it still
                    // navigates if focus is lost during the delay.
                    boolean canShowAd = adChecker.canShowAd(getApplicationContext());
                    if (canShowAd) {
                        if (AdManager.interstitialAd != null && AdManager.interstitialReady) {
                            try {
                                AdManager.interstitialAd.show(SplashActivity.this);
                                AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        AdManager.interstitialReady = false;
                                        adManager.loadInterstitial(getApplicationContext());
                                        startActivity(next);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        AdManager.interstitialReady = false;
                                        startActivity(next);
                                    }
                                });
                            } catch (Exception e) {
                                startActivity(next);
                            }
                        } else startActivity(next);
                    } else startActivity(next);
                    // Reached only with the policy flag set; the early return above keeps the
                    // splash open for the policy path. As in the first task, finish follows show
                    // at once and StartActivity opens from the ad callback.
                    finish();
                }
            };
            handler.postDelayed(nextScreenTask, 3000);
        }
    }


}
