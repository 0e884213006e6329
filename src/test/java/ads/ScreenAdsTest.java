/*
 * Robolectric tests of when interstitials appear on the search and share screens, and of how
 * AdAvailabilityChecker counts down and obeys the adx switch. Each screen test first readies the
 * shared interstitial with readyInterstitial and keeps that object. It then waits with after until
 * AdManager.interstitialAd holds a different object, treating that change as the sign that the ad
 * was used. The checker tests write settings with store and then query a freshly initialised
 * checker.
 */
package ads;

import static ads.AdTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.media.AppKeys;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.SearchActivity;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.ShareActivity;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenAdsTest {

    @Before
    public void setUp() {
        // Runs before every test; the share test loads its GIF from a localhost URL.
        StandInServer.start();
    }

    @Test
    public void searchShowsInterstitialThenResults() {
        Object shown = readyInterstitial();
        // With userCount already at 0 the counter is spent, so the first chance to show an ad,
        // here the screen opening with onCreate on, takes it.
        store(AppKeys.onCreate, true, AppKeys.userCount, 0);
        Intent intent = new Intent(app(), SearchActivity.class).putExtra("KEY_QUERY", "funny");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView results = activity.findViewById(R.id.as_rv_recyclerview);
        // Both conditions must hold in the same check: the interstitial was replaced and the
        // result list has more than one item.
        assertTrue(after(() -> AdManager.interstitialAd != shown && results.getAdapter().getItemCount() > 1));
    }

    @Test
    public void shareShowsInterstitialAfterDownload() {
        Object shown = readyInterstitial();
        store(AppKeys.userAction, true, AppKeys.userCount, 0);
        // The screen reads the GIF location from the imageUri extra.
        Intent intent = new Intent(app(), ShareActivity.class).putExtra("imageUri", "https://localhost:8443/media/1.gif");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertTrue(after(() -> AdManager.interstitialAd != shown));
        // Once the ad has gone, the share controls are visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareLyout).getVisibility());
    }

    @Test
    public void counterCountsDownToZeroAndDismissalResetsIt() {
        // Each getAdCounter call returns the current value and then lowers it, stopping at 0.
        // Starting from 2 the calls give 2, 1, 0, 0.
        store(AppKeys.userCount, 2, AppKeys.userCountReset, 1);
        AdAvailabilityChecker checker = new AdAvailabilityChecker();
        checker.init(app());
        assertEquals(2, checker.getAdCounter(app()));
        assertEquals(1, checker.getAdCounter(app()));
        assertEquals(0, checker.getAdCounter(app()));
        assertEquals(0, checker.getAdCounter(app()));
        // Dismissal sets the counter back to userCountReset, which is 1 here, so the next calls
        // give 1 and then 0.
        new AdManager().recordAdDismissed(app());
        assertEquals(1, checker.getAdCounter(app()));
        assertEquals(0, checker.getAdCounter(app()));
    }

    @Test
    public void adxOffTurnsEveryAdOff() {
        // Every per-place switch is on, so adx alone decides the result.
        store(AppKeys.adx, false, AppKeys.onCreate, true, AppKeys.userAction, true, AppKeys.shareNative, true);
        AdAvailabilityChecker checker = new AdAvailabilityChecker();
        checker.init(app());
        assertFalse(checker.canShowAd(app()) || checker.isInterstitialAllowed(app()) || checker.isNativeAdAllowed(app()));
        // The same checker sees the change without a new init, so adx is read from settings on
        // each call.
        store(AppKeys.adx, true);
        assertTrue(checker.canShowAd(app()) && checker.isInterstitialAllowed(app()) && checker.isNativeAdAllowed(app()));
    }
}
