/*
 * Robolectric tests for the notice and start screens: the policy consent flow, the native ad slot,
 * interstitials behind the GIF buttons and the back button, the privacy, share and rate buttons,
 * and the offline dialog. setUp clears AdManager's static interstitial fields so no test inherits
 * a loaded ad from an earlier one. next takes the next intent the screen started and returns its
 * class name, or null when there is none. Ad timing is waited out with Idle and after rather than
 * checked at once.
 */
package ads;

import static ads.AdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.media.AppKeys;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.MainActivity;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.MyGifActivity;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.PrivacyPolicy;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.StartActivity;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.utils.Notice;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class StartAndNoticeAdsTest {

    @Before
    public void setUp() {
        AdManager.interstitialAd = null;
        AdManager.interstitialReady = false;
    }

    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An implicit intent can have no component, hence the second null check.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void noticeStoresPolicyThenOpensStartAfterAdOrAtOnce() {
        Object shown = readyInterstitial();
        store(AppKeys.onCreate, true);
        Notice notice = Robolectric.buildActivity(Notice.class).setup().get();
        // The click stores consent at once but opens StartActivity only after the interstitial.
        notice.findViewById(R.id.Permission).performClick();
        assertTrue(prefs().getBoolean(AppKeys.policy, false));
        // Nothing has started yet while the ad is pending.
        assertNull(next(notice));
        assertTrue(after(() -> notice.isFinishing()));
        assertEquals(StartActivity.class.getName(), next(notice));
        // After the ad is used a new interstitial is loaded, so ready turns true again with a
        // different object.
        assertTrue(Idle.until(() -> AdManager.interstitialReady && AdManager.interstitialAd != shown, 5000));

        // With adx off, the same click opens StartActivity and finishes the screen at once, with
        // no wait.
        store(AppKeys.adx, false);
        Notice off = Robolectric.buildActivity(Notice.class).setup().get();
        off.findViewById(R.id.Permission).performClick();
        assertEquals(StartActivity.class.getName(), next(off));
        assertTrue(off.isFinishing());
    }

    @Test
    public void startShowsNativeAdSkipsAbcAndShowsBackgroundOnFailure() {
        // The loaded ad's headline contains the unit ID, tying the ad shown to this setting.
        store(AppKeys.adx, true, AppKeys.shareNative, true, AppKeys.adxNative, ID);
        FrameLayout container = start().findViewById(R.id.native_ad_container);
        assertTrue(Idle.until(() -> container.getChildCount() == 1, 5000));
        assertTrue(((TextView) container.findViewById(R.id.ad_headline)).getText().toString().contains(ID));
        assertEquals(View.VISIBLE, container.getVisibility());

        // With "ABC" no ad view is added, and the GIF button still opens MainActivity.
        store(AppKeys.adxNative, "ABC");
        StartActivity abc = start();
        Idle.forMillis(1000);
        assertEquals(0, ((FrameLayout) abc.findViewById(R.id.native_ad_container)).getChildCount());
        abc.findViewById(R.id.btngif).performClick();
        assertEquals(MainActivity.class.getName(), next(abc));

        // With this ID the load fails. Failure hides the ad container and shows the top background
        // instead.
        store(AppKeys.adxNative, " " + ID);
        StartActivity failed = start();
        assertTrue(Idle.until(() -> failed.findViewById(R.id.native_ad_container).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.top_bg_main).getVisibility());
    }

    @Test
    public void gifButtonsShowInterstitialWhenCounterIsZero() {
        readyInterstitial();
        // Counter 1, reset 1. The first tap takes the 1 and opens MainActivity directly; the
        // second sees 0 and shows the interstitial first.
        store(AppKeys.userCount, 1, AppKeys.userCountReset, 1);
        StartActivity activity = start();
        activity.findViewById(R.id.btngif).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));

        activity.findViewById(R.id.btnmygif).performClick();
        assertNull(next(activity));
        // Showing the ad uses up the ready interstitial before MyGifActivity opens.
        assertTrue(after(() -> !AdManager.interstitialReady));
        assertEquals(MyGifActivity.class.getName(), next(activity));
        // Dismissing the ad put the stored counter back to userCountReset.
        assertEquals(1, prefs().getInt(AppKeys.userCount, -1));
    }

    @Test
    public void privacyShareAndRateOpenTheirTargets() {
        StartActivity activity = start();
        // Both the share text and the rate link point at the app's store page, built from the
        // package name.
        String store = "play.google.com/store/apps/details?id=" + activity.getPackageName();
        activity.findViewById(R.id.policy_btn).performClick();
        assertEquals(PrivacyPolicy.class.getName(), next(activity));
        activity.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + store));
        activity.findViewById(R.id.rate_btn).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineDialogClosesTheScreen() {
        // No active network makes the screen show its offline dialog on start.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button finishes the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Idle.until(activity::isFinishing, 1000));
    }

    @Test
    public void twoBackPressesOpenExitDialogAfterInterstitial() {
        readyInterstitial();
        // userAction on lets a back press show the interstitial before the exit dialog.
        store(AppKeys.userAction, true);
        StartActivity activity = start();
        // The first press shows nothing; the second triggers the ad and then the dialog.
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog exit = ShadowDialog.getLatestDialog();
        // The ad was used, so the interstitial is no longer ready.
        assertFalse(AdManager.interstitialReady);
        // n11 hides the dialog and keeps the screen open; yess, below, finishes the screen.
        exit.findViewById(R.id.n11).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // Two more presses bring the same dialog back, now with no ad ready.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.yess).performClick();
        assertTrue(activity.isFinishing());
    }
}
