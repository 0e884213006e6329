/*
 * Serves as the launch screen: it requests ad consent, checks the network and, when online, wires
 * five image buttons to open the GIF browser, saved GIFs, the privacy policy, sharing and store
 * rating. When AdAvailabilityChecker allows, it loads one native ad into the screen and another
 * into an exit dialog. When offline it shows only a blocking dialog that closes the activity.
 * Going to MainActivity or MyGifActivity may first show the shared interstitial held in
 * AdManager's static fields; AdThenLaunchTask defers that show and starts the target from the ad
 * callbacks. Back presses lead to the exit dialog, sometimes after an interstitial.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

import java.util.concurrent.atomic.AtomicBoolean;

import dialog.LoadingDialog;
import ads.AdAvailabilityChecker;
import ads.AdManager;
import ads.NativeAdLoader;

public class StartActivity extends AppCompatActivity {

    AlertDialog.Builder alertBuilder;
    ConnectivityManager connectivityManager;
    /**
     * Result of the last checkConnectivity call; it keeps its old value when a check throws and is
     * false before any check succeeds.
     */
    boolean connected = false;
    FrameLayout nativeAdContainer;
    FrameLayout dialogAdContainer;
    /**
     * Built once by setupExitDialog in the online branch of onCreate and reused by every
     * back-press path.
     */
    Dialog exitDialog = null;
    AdAvailabilityChecker adConfig;
    private NativeAdLoader nativeAdLoader;
    private NativeAdLoader dialogAdLoader;
    /**
     * Used only to record interstitial dismissals; the interstitial itself and its ready flag are
     * static members of AdManager.
     */
    public AdManager adFrequency;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; AdThenLaunchTask relies on this to run the ad show there.
     */
    Handler handler = new Handler();
    // Guards against initializing the Mobile Ads SDK more than once
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /**
     * Assigned in requestConsentInfo, which onCreate calls first, so onConsentResult can read it.
     */
    private ConsentInformation consentInformation;

    /**
     * Although it runs on the thread pool, doInBackground only posts a Runnable to the main-thread
     * handler and returns at once. The ad show, the dismissal of the loading dialog and the launch
     * all happen on the main thread about 1000 ms later. The target activity starts from the
     * dismiss or fail callback, or at once if showing throws.
     */
    @SuppressWarnings("deprecation")
    class AdThenLaunchTask extends AsyncTask<Void, Void, Void> {
        Intent launchIntent;

        public AdThenLaunchTask(Intent launchIntent) {
            this.launchIntent = launchIntent;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdManager.interstitialAd.show(StartActivity.this);
                        // Closes the loading dialog that openGifs or openMyGifs opened before
                        // starting this task.
                        if (loadingDialog!=null){loadingDialog.dismiss();}
                        AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Clearing the static flag keeps openGifs, openMyGifs and
                                // onBackPressed from trying to show this same ad again.
                                AdManager.interstitialReady = false;
                                adFrequency.recordAdDismissed(getApplicationContext());
                                startActivity(launchIntent);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.interstitialReady = false;
                                startActivity(launchIntent);
                            }
                        });
                    } catch (Exception e) {
                        // Any exception while showing falls back to closing the loader and
                        // launching directly.
                        if (loadingDialog!=null){loadingDialog.dismiss();}
                        startActivity(launchIntent);
                    }
                }
            }, 1000);
            return null;
        }


        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }
    /**
     * Created in onCreate's online branch, shown by the open methods before the delayed ad, and
     * dismissed by AdThenLaunchTask.
     */
    LoadingDialog loadingDialog;
    /**
     * Made visible whenever the main native ad is not placed; it is also handed to
     * NativeAdLoader.loadInto.
     */
    ImageView topBackground;
    /**
     * Fills the exit dialog's own native ad container only when online and ads are allowed, and
     * hides it otherwise. The ad is placed unless the loader's ad unit ID equals "ABC". If placing
     * it throws, the container is hidden instead.
     */
    private void setupExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.back_exit_dialog);
        dialogAdContainer = exitDialog.findViewById(R.id.native_ad_container);
        if (adConfig.isOnline(getApplicationContext()) && adConfig.isAdAllowed(getApplicationContext())){
            // Initialize the native ad loader for the dialog
            dialogAdLoader = new NativeAdLoader(this, this);
            // Load the native ad
            dialogAdLoader.load();
            try {
                // Load the ad into the dialog native ad container
                if (!dialogAdLoader.getAdUnitId().equals("ABC")){
                    dialogAdLoader.loadInto(this, dialogAdContainer, dialogAdLoader.getAdUnitId());
                }
            }catch (Exception e){
                dialogAdContainer.setVisibility(View.GONE);
            }
        }else {
            dialogAdContainer.setVisibility(View.GONE);
        }

        LinearLayout noLayout = exitDialog.findViewById(R.id.n11);
        LinearLayout yesLayout = exitDialog.findViewById(R.id.yess);

        noLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brings back the screen's native ad, which every back-press path hides before
                // showing this dialog.
                nativeAdContainer.setVisibility(View.VISIBLE);
                exitDialog.dismiss();
            }
        });
        yesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // finishAffinity closes this activity and those below it in the same task.
                finishAffinity();
            }
        });
    }

    private void initAds() {
        // getAndSet returns the previous value, so only the first caller, whether
        // requestConsentInfo or onConsentResult, reaches MobileAds.initialize.
        if (adsInitialized.getAndSet(true)) return;
        MobileAds.initialize(this);
    }

    /**
     * An interstitial comes first only when one is loaded, marked ready and the ad counter from
     * adConfig is 0. For example, a counter of 2 skips the ad and starts MainActivity at once.
     */
    private void openGifs(View view) {
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        if (AdManager.interstitialAd != null && AdManager.interstitialReady) {
            if (adConfig.getAdCounter(getApplicationContext()) == 0) {
                // Show the interstitial first, then start MainActivity
                loadingDialog.show();
                new AdThenLaunchTask(intent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }
    /**
     * Uses the same ad gating as openGifs but targets MyGifActivity.
     */
    private void openMyGifs(View view) {
        Intent intent = new Intent(getApplicationContext(), MyGifActivity.class);
        if (AdManager.interstitialAd != null && AdManager.interstitialReady) {
            if (adConfig.getAdCounter(getApplicationContext()) == 0) {
                // Show the interstitial first, then start MyGifActivity
                loadingDialog.show();
                new AdThenLaunchTask(intent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }
    private void openPolicy(View view){
        startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
    }
    /**
     * Shares a text ending in the store URL for this package through a chooser; a failure is only
     * logged, with an empty tag.
     */
    private void shareApp(View view){
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Free GIF\n");
            String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Best Free GIF app for chat with your loved once, Family, Friends on multiple social media platform" + storeLink);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Opens the store listing for this package in the store app, or else in any app that handles
     * the web URL.
     */
    private void rateApp(View view){
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Runs after the consent form closes or when none is needed. A form error is only logged, and
     * ads are initialized whenever consent allows requests, error or not.
     */
    private void onConsentResult(FormError formError) {
        if (formError != null) {
            Log.w("Consent", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }

        if (consentInformation.canRequestAds()) {
            initAds();
        }
    }
    /**
     * Runs as the success callback of requestConsentInfoUpdate; the form appears only if UMP
     * decides one is required.
     */
    private void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                this,
                this::onConsentResult
        );
    }

    private static void logConsentError(FormError error) {
        Log.w("Consent", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
    }
    /**
     * Online means there is an active network that is both available and connected. It returns the
     * connected field, not the local flag, so when the lookup throws, the previous result comes
     * back (false on first use).
     */
    public boolean checkConnectivity(Context context) {
        boolean enabled = false;

        try {
            connectivityManager = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE));


            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();


            if ((networkInfo != null) && (networkInfo.isAvailable())
                    && (networkInfo.isConnected())) {
                enabled = true;
            }

            connected = enabled;


        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }

        return connected;
    }

    /**
     * Starts an asynchronous consent update with under-age tagging off. The canRequestAds check
     * right after it reads consent stored from earlier sessions, so ads can be initialized without
     * waiting for the update. The guard in initAds makes the later call from onConsentResult
     * harmless.
     */
    public void requestConsentInfo(){
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::showConsentForm,
                StartActivity::logConsentError
        );
        if (consentInformation.canRequestAds()) {
            initAds();
        }
    }
    public void showNoInternetDialog(){
        // The Material alert theme exists only from Lollipop on; older systems get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertBuilder = new AlertDialog.Builder(StartActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertBuilder = new AlertDialog.Builder(StartActivity.this);
        }
        alertBuilder.setTitle("No Internet Available")
                .setMessage("Please Check Your Internet Connection! ")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog cannot be cancelled, so this button, which closes the
                        // activity, is the only way out.
                        StartActivity.this.finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }

    /**
     * Counts back presses since the last exit prompt; only every second press acts.
     */
    int backPressCount = 0;
    @Override
    public void onBackPressed() {
        if (this.backPressCount >= 1) {
            this.backPressCount = 0;
            if (this.adConfig.isInterstitialAllowed(getApplicationContext()) && AdManager.interstitialAd != null && AdManager.interstitialReady) {
                try {
                    AdManager.interstitialAd.show(StartActivity.this);
                    AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AdManager.interstitialReady = false;
                            adFrequency.recordAdDismissed(getApplicationContext());
                            // Hides the screen's native ad while the exit dialog is open; the
                            // dialog's "No" button restores it.
                            nativeAdContainer.setVisibility(View.GONE);
                            exitDialog.show();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdManager.interstitialReady = false;
                        }
                    });
                } catch (Exception e) {
                    nativeAdContainer.setVisibility(View.GONE);
                    exitDialog.show();
                }
            } else {
                nativeAdContainer.setVisibility(View.GONE);
                exitDialog.show();
            }
        } else {
            this.backPressCount++;
        }
    }
    ImageView policyButton, shareButton, rateButton, gifButton, myGifButton;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Consent is requested before the layout is set, so ad initialization can begin as early
        // as possible.
        requestConsentInfo();
        setContentView(R.layout.activity_start);

        // View wiring, ad loading and the exit dialog all depend on being online; offline, only
        // the no-internet dialog runs.
        if (checkConnectivity(getApplicationContext())) {
            policyButton = findViewById(R.id.policy_btn);
            shareButton = findViewById(R.id.share_btn);
            rateButton = findViewById(R.id.rate_btn);

            gifButton = findViewById(R.id.btngif);
            myGifButton = findViewById(R.id.btnmygif);

            topBackground = findViewById(R.id.top_bg_main);
            loadingDialog = new LoadingDialog(this);
            adConfig = new AdAvailabilityChecker();
            adFrequency = new AdManager();

            nativeAdContainer = findViewById(R.id.native_ad_container);
            // adConfig is initialized before the allowance checks below use it.
            adConfig.init(getApplicationContext());
            if (adConfig.isNativeAdAllowed(getApplicationContext()) && adConfig.isAdAllowed(getApplicationContext())){
                // Initialize the native ad loader
                nativeAdLoader = new NativeAdLoader(this, this);
                // Load the native ad
                nativeAdLoader.load();
                try {
                    // Load the ad into the native ad container
                    if (!nativeAdLoader.getAdUnitId().equals("ABC")){
                        nativeAdLoader.loadInto(this, nativeAdContainer, topBackground, nativeAdLoader.getAdUnitId());
                    }
                }catch (Exception e){
                    nativeAdContainer.setVisibility(View.GONE);
                    topBackground.setVisibility(View.VISIBLE);
                }
            }else {
                nativeAdContainer.setVisibility(View.GONE);
                topBackground.setVisibility(View.VISIBLE);
            }

            // The exit dialog must exist before a back press reaches it.
            setupExitDialog();
            gifButton.setOnClickListener(this::openGifs);
            myGifButton.setOnClickListener(this::openMyGifs);
            policyButton.setOnClickListener(this::openPolicy);
            shareButton.setOnClickListener(this::shareApp);
            rateButton.setOnClickListener(this::rateApp);

        }else {
            showNoInternetDialog();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
