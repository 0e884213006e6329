/*
 * Robolectric tests for the launch flow: SplashActivity stores settings fetched from the local
 * server, preloads an interstitial through AdManager, and after 3 seconds opens either
 * Policy_Clarification or StartActivity; then the policy screen's permission request and Notice
 * storing the policy flag. The server reads from the folder in the system property
 * stub.server.data; serveSettings points it at a temporary folder to make replies fail or vary,
 * and tearDown restores the original. setUp clears AdManager's static ad state so readiness seen
 * in a test comes from that test's launch. launch() uses the launcher intent and then gives the
 * window focus, and tests replay focus changes to make the splash navigate again.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import ads.AdManager;
import app.media.AppKeys;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.utils.Notice;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.utils.Policy_Clarification;
import server.StandInServer;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Read once at class load, defaulting to stubs/server, so tearDown can restore it after
     * serveSettings has changed it.
     */
    private static final String DATA = System.getProperty("stub.server.data", "stubs/server");
    /**
     * Boolean keys that a first-run reply must store as true; each one is checked in turn.
     */
    private static final String[] FLAGS = {AppKeys.adx, AppKeys.isSplash, AppKeys.onCreate,
            AppKeys.downloadInterstitial, AppKeys.shareNative, AppKeys.backInterstitial, AppKeys.backNative,
            AppKeys.noticeNative, AppKeys.userAction, AppKeys.searchActivity, AppKeys.noticeActivity};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        StandInServer.start();
        AdManager.interstitialAd = null;
        AdManager.interstitialReady = false;
    }

    @After
    public void tearDown() {
        System.setProperty("stub.server.data", DATA);
    }

    @Test
    public void firstRunStoresServerSettingsPreloadsAdAndOpensPolicyAfterThreeSeconds() {
        Activity splash = launch();
        // noticeActivity serves as the marker that the settings reply has been stored.
        assertTrue(Idle.until(() -> prefs().contains(AppKeys.noticeActivity), 10000));

        for (String flag : FLAGS) assertTrue(flag, prefs().getBoolean(flag, false));
        // Ad unit ids must be stored exactly as the reply gives them.
        assertEquals("ca-app-pub-3940256099942544/3419835294", prefs().getString(AppKeys.adxAppOpen, null));
        assertEquals("ca-app-pub-3940256099942544/6300978111", prefs().getString(AppKeys.adxBanner, null));
        assertEquals("ca-app-pub-3940256099942544/1033173712", prefs().getString(AppKeys.adxInterstitial, null));
        assertEquals("ca-app-pub-3940256099942544/2247696110", prefs().getString(AppKeys.adxNative, null));
        // The reply's user count is stored twice, as userCount and as userCountReset.
        assertEquals(3, prefs().getInt(AppKeys.userCount, 0));
        assertEquals(3, prefs().getInt(AppKeys.userCountReset, 0));
        // The interstitial id returned by AdManager must be the one just stored.
        assertEquals("ca-app-pub-3940256099942544/1033173712", AdManager.getAdUnitId());
        assertTrue(Idle.until(() -> AdManager.interstitialReady, 5000));
        assertNotNull(AdManager.interstitialAd);

        // At 2.9 s nothing has started; at 3.0 s the policy screen opens because no policy flag is
        // stored, and the splash stays open so it can open it again later.
        Idle.forMillis(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Idle.forMillis(100);
        assertEquals(Policy_Clarification.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void policyScreenAsksForMediaPermissionThenNoticeStoresPolicyAndOpensStart() {
        // Without an SDK override, tapping Allow asks for the media-images permission.
        Activity policy = tapAllowAndExpectRequestFor(Manifest.permission.READ_MEDIA_IMAGES);

        // Granting in the shadow as well as answering the callback makes later checks by the
        // screen see the permission held.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        policy.onRequestPermissionsResult(33, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs().getBoolean(AppKeys.permission, false));
        // With the permission now held, a second tap moves on to Notice instead of asking again.
        policy.findViewById(R.id.Permission).performClick();
        Intent toNotice = nextScreen(policy);
        assertEquals(Notice.class.getName(), toNotice.getComponent().getClassName());

        Activity notice = Robolectric.buildActivity(Notice.class, toNotice).setup().get();
        notice.findViewById(R.id.Permission).performClick();
        assertTrue(prefs().getBoolean(AppKeys.policy, false));
        assertEquals(StartActivity.class.getName(), nextScreen(notice).getComponent().getClassName());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void policyScreenOnApi32AsksForStorageRead() {
        int sdk = Build.VERSION.SDK_INT;
        // Level 32 is below 33, where READ_MEDIA_IMAGES first exists, so the older storage
        // permission is expected; the finally block restores the static field for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            tapAllowAndExpectRequestFor(Manifest.permission.READ_EXTERNAL_STORAGE);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Opens the policy screen, taps Allow and checks that it asks for exactly this permission. */
    private static Activity tapAllowAndExpectRequestFor(String permission) {
        Activity policy = Robolectric.buildActivity(Policy_Clarification.class,
                new Intent(app(), Policy_Clarification.class)).setup().get();
        policy.findViewById(R.id.Permission).performClick();
        // Exactly one permission must be requested; the shadow also records the request as a
        // started intent, which nextScreen consumes.
        assertArrayEquals(new String[]{permission}, shadowOf(policy).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextScreen(policy).getAction());
        return policy;
    }

    @Test
    public void storedPolicyShowsSplashInterstitialThenOpensStart() {
        prefs().edit().putBoolean(AppKeys.policy, true).commit();
        Activity splash = launch();
        assertTrue(Idle.until(() -> AdManager.interstitialReady, 10000));
        // Holds the ad that was ready before navigation, to tell it apart from the one loaded
        // afterwards.
        Object shown = AdManager.interstitialAd;

        Idle.forMillis(3000);
        // After 3 s with the policy stored, the splash finishes and opens StartActivity.
        assertTrue(splash.isFinishing());
        assertEquals(StartActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        // Only the dismissal of the shown ad loads the next one.
        assertTrue(Idle.until(() -> AdManager.interstitialReady && AdManager.interstitialAd != shown, 5000));
    }

    @Test
    public void offlineWithPolicyStoredKeepsEarlierSettingsAndOpensStart() {
        // A count of 7 stored beforehand must survive an offline launch, and no adx key may be
        // written.
        prefs().edit().putBoolean(AppKeys.policy, true).putInt(AppKeys.userCount, 7).commit();
        goOffline();

        Activity splash = launch();
        Idle.forMillis(3000);
        assertEquals(StartActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(7, prefs().getInt(AppKeys.userCount, 0));
        assertFalse(prefs().contains(AppKeys.adx));
    }

    @Test
    public void comingBackFromPolicyScreenReopensItUntilAcceptedThenOpensStartOnce() {
        goOffline();
        Activity splash = launch();
        Idle.forMillis(3000);
        // Without the policy flag, each regained focus leads 3 s later to the policy screen again,
        // and the splash stays open.
        assertEquals(Policy_Clarification.class.getName(), nextScreen(splash).getComponent().getClassName());

        splash.onWindowFocusChanged(false);
        splash.onWindowFocusChanged(true);
        Idle.forMillis(3000);
        assertEquals(Policy_Clarification.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertFalse(splash.isFinishing());

        // Once the flag is stored, two focus regains 1 s apart must give one StartActivity start;
        // the null check confirms no second start was queued.
        prefs().edit().putBoolean(AppKeys.policy, true).commit();
        splash.onWindowFocusChanged(false);
        splash.onWindowFocusChanged(true);
        Idle.forMillis(1000);
        splash.onWindowFocusChanged(false);
        splash.onWindowFocusChanged(true);
        Idle.forMillis(3000);
        assertEquals(StartActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedRequestKeepsEarlierSettingsAndMovesOn() throws Exception {
        // null leaves the folder without a settings file, so the settings request fails.
        serveSettings(null);
        assertKeepsSettingsAndMovesOn();
    }

    @Test
    public void unparseableReplyKeepsEarlierSettingsAndMovesOn() throws Exception {
        // A reply naming a different package is expected to be ignored as a whole.
        serveSettings("package:some.other.app\nadx:true\n");
        assertKeepsSettingsAndMovesOn();
    }

    @Test
    public void replyWrittenWithSpacesStoresUserCount() throws Exception {
        // "userCount: 5", with a space after the colon, must still be read as 5 for both count
        // keys.
        serveSettings(Files.readString(Path.of(DATA, "settings.txt")).replace("userCount:3", "userCount: 5"));
        launch();
        assertTrue(Idle.until(() -> prefs().contains(AppKeys.noticeActivity), 10000));
        assertEquals(5, prefs().getInt(AppKeys.userCount, 0));
        assertEquals(5, prefs().getInt(AppKeys.userCountReset, 0));
    }

    private void assertKeepsSettingsAndMovesOn() {
        // Earlier values that must survive; isSplash staying absent shows that nothing from the
        // reply was stored.
        prefs().edit().putBoolean(AppKeys.adx, true).putInt(AppKeys.userCount, 7).commit();
        Activity splash = launch();
        // The reply is handled on the main looper; navigation is posted only once it has arrived.
        assertTrue(Idle.until(() -> {
            // Each poll advances 3 s, so the posted 3-second delay runs out once the reply has
            // arrived; peeking leaves the intent for nextScreen.
            Idle.forMillis(3000);
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 10000));
        assertEquals(Policy_Clarification.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(prefs().getBoolean(AppKeys.adx, false));
        assertEquals(7, prefs().getInt(AppKeys.userCount, 0));
        assertFalse(prefs().contains(AppKeys.isSplash));
    }

    /** Points the server at a data folder whose settings file holds text, or has none (a failing request). */
    private void serveSettings(String text) throws Exception {
        File dir = temp.newFolder();
        // With null no file is written, leaving an empty data folder.
        if (text != null) Files.writeString(dir.toPath().resolve("settings.txt"), text);
        System.setProperty("stub.server.data", dir.getPath());
    }

    /** Starts the manifest's launcher activity as the launcher does. */
    private static Activity launch() {
        // The manifest's launcher intent must target SplashActivity.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // Focus is given after setup, as a real window gains it once shown.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private static Intent nextScreen(Activity activity) {
        // Consumes the next started intent and fails the test if there is none.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static void goOffline() {
        // An active network of null is how the tests make the device look offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences(AppKeys.appVersionCode, Context.MODE_PRIVATE);
    }
}
