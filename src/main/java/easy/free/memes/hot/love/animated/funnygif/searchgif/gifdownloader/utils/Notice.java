/*
 * Shows a notice screen whose button records the policy flag in preferences and then opens
 * StartActivity, with a cached interstitial ad shown in between when one is ready. onCreate
 * prepares the preference editor, the ad availability checker, the ad manager and a loading
 * dialog. The click handler either opens StartActivity directly or hands the intent to
 * AdThenStartTask. That task posts a delayed runnable to the activity's handler. The runnable
 * shows the ad and moves on to StartActivity once the ad is dismissed, fails to show, or throws.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.StartActivity;

import app.media.AppKeys;
import ads.AdAvailabilityChecker;
import ads.AdManager;
import dialog.LoadingDialog;

public class Notice extends AppCompatActivity {

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    AdAvailabilityChecker adConfig;
    public AdManager adManager;
    TextView permissionButton;
    LoadingDialog loadingDialog;
    /**
     * Created while the activity is constructed, which Android does on the main thread, so
     * runnables posted to it run there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        preferences = getSharedPreferences(AppKeys.appVersionCode, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        adConfig = new AdAvailabilityChecker();
        adManager = new AdManager();

        // Initialised here so that canShowAd has its state by the time the button is clicked.
        adConfig.init(getApplicationContext());

        loadingDialog = new LoadingDialog(this);
        permissionButton = findViewById(R.id.Permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy flag is written before any ad is shown, so it is saved even if the ad
                // path fails.
                preferencesEditor.putBoolean(AppKeys.policy, true);
                preferencesEditor.apply();
                preferencesEditor.commit();

                // Built once and reused by every path below, so each one reaches StartActivity
                // with the same clear-top flag.
                Intent intent = new Intent(Notice.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // All three conditions must hold: a static ad object, the ready flag, and the
                // checker's approval. If any of them fails, control falls through to an immediate
                // start.
                if (AdManager.interstitialAd != null && AdManager.interstitialReady) {
                    if (adConfig.canShowAd(getApplicationContext())) {
                        loadingDialog.show();
                        new AdThenStartTask(intent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // Returning here leaves navigation and finish to the task's runnable and
                        // ad callbacks.
                        return;
                    }
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    class AdThenStartTask extends AsyncTask<Void, Void, Void> {

        Intent intent;

        public AdThenStartTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // The background thread only schedules work; the runnable runs on the handler's thread
            // after 1000 ms, and the loading dialog stays visible meanwhile.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdManager.interstitialAd.show(Notice.this);
                        if (loadingDialog != null) {
                            // The dialog is dismissed only after show has been called, so it
                            // covers the gap until the ad appears.
                            loadingDialog.dismiss();
                        }
                        AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();

                                // The ready flag is cleared on both outcomes, so the click handler
                                // will not try this consumed ad again; only dismissal requests a
                                // new interstitial.
                                AdManager.interstitialReady = false;
                                adManager.loadInterstitial(getApplicationContext());
                                startActivity(intent);
                                finish();
                            }

                            public void onAdFailedToShowFullScreenContent(AdError e) {
                                super.onAdFailedToShowFullScreenContent(e);

                                AdManager.interstitialReady = false;
                                startActivity(intent);
                                finish();
                            }
                        });
                    } catch (Exception ignored) {
                        // An exception from showing the ad still dismisses the dialog and moves
                        // on, so an error does not leave the user stuck behind the dialog.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        startActivity(intent);
                        finish();
                    }
                }
            }, 1000);
            // Returns at once; all ad work happens later in the posted runnable.
            return null;
        }
    }
}
