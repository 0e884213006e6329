/*
 * Robolectric tests for the saved-GIF screens: the my-GIFs list, the single-GIF viewer, and the
 * full-screen viewer that fetches a GIF by URL. Each test reuses ShareActivityTest's setup, which
 * starts the local server, makes the parent of Pictures the external storage root and clears
 * cached folder statics. Teardown clears those statics again so the next test resolves its own
 * fresh folders. Files are written with ShareActivityTest.savedGif, and share intents are checked
 * with its assertSendsGif helper. The permission flag lives in the preferences file named by
 * AppKeys.appVersionCode, read through prefs().
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.media.AppKeys;
import app.media.GifFiles;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class SavedGifsTest {
    /**
     * Application context used to build intents, install packages into the shadow package manager
     * and open preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Borrows the share tests' setup so the server runs and files from savedGif land under the
        // storage root; without the static reset, folder paths cached by an earlier test would
        // linger.
        new ShareActivityTest().setUp();
    }

    @After
    public void tearDown() throws Exception {
        ShareActivityTest.forgetFolders();
    }

    /**
     * Opens the viewer with a single string extra under the given key; any key other than
     * "gifpath" opens it with no path at all.
     */
    private ViewGifActivity view(String key, String path) {
        Intent intent = new Intent(app, ViewGifActivity.class).putExtra(key, path);
        return Robolectric.buildActivity(ViewGifActivity.class, intent).setup().get();
    }

    @Test
    public void myGifsWithNoneShowsEmptyStateAndBackCloses() {
        MyGifActivity activity = Robolectric.buildActivity(MyGifActivity.class).setup().get();
        // With no saved GIFs the empty-state image is shown and the grid is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_noimage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gifgridview).getVisibility());
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewerWithoutPathDeletesNothing() throws Exception {
        File gif = ShareActivityTest.savedGif("a.gif");
        // The static path names a real file, but the viewer gets no "gifpath" extra, so deleting
        // must leave the file and keep the screen open.
        SearchActivity.gifPath = gif.getPath();
        ViewGifActivity activity = view("other", "x");
        activity.findViewById(R.id.deletebtn).performClick();
        assertTrue(gif.exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void viewerSharesToInstalledAppElseChooser() throws Exception {
        File gif = ShareActivityTest.savedGif("b.gif");
        ViewGifActivity activity = view("gifpath", gif.getPath());
        // Only this messenger package is installed, so its button sends straight to it, while the
        // other button's target is absent and falls back to a chooser.
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(app.getPackageManager()).installPackage(messenger);

        activity.findViewById(R.id.btnshare_fb).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        ShareActivityTest.assertSendsGif(sent, gif);
        assertEquals("com.facebook.orca", sent.getPackage());

        activity.findViewById(R.id.btnshare_whats).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private MainActivityofviewclick fullScreen() {
        // The URL has spaces on both sides, and the screen is still expected to fetch and show the
        // GIF.
        Intent intent = new Intent(app, MainActivityofviewclick.class).putExtra("url", " https://localhost:8443/media/2.gif ");
        return Robolectric.buildActivity(MainActivityofviewclick.class, intent).setup().get();
    }

    private static boolean showsGif(MainActivityofviewclick activity) {
        ImageView gifView = activity.findViewById(R.id.gif_view);
        // True once the image view has a drawable, polling for up to 10 seconds.
        return Idle.until(() -> gifView.getDrawable() != null, 10000);
    }

    @Test
    public void fullScreenViewerWithPermissionFetchesAndShowsGif() {
        // With the flag already stored no request is expected; the fetch must leave exactly one
        // file in the GIF directory.
        prefs().edit().putBoolean(AppKeys.permission, true).commit();
        assertTrue(showsGif(fullScreen()));
        assertEquals(1, new File(GifFiles.getGifDirectory(app)).listFiles(File::isFile).length);
    }

    @Test
    public void fullScreenViewerWithoutFlagAsksStoresAnswerAndShowsGif() {
        MainActivityofviewclick activity = fullScreen();
        // Without the flag the screen asks with request code 33; answering granted must store the
        // flag and then show the GIF.
        assertEquals(33, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(33, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs().getBoolean(AppKeys.permission, false));
        assertTrue(showsGif(activity));

        // A permission already held shows the GIF without asking, though no flag is stored.
        prefs().edit().putBoolean(AppKeys.permission, false).commit();
        // Granting through the shadow application makes the permission count as held for the next
        // screen built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivityofviewclick granted = fullScreen();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertTrue(showsGif(granted));
    }

    private SharedPreferences prefs() {
        // Same file name as SplashActivityTest's prefs(), so both tests read and write the same
        // permission flag.
        return app.getSharedPreferences(AppKeys.appVersionCode, Context.MODE_PRIVATE);
    }
}
