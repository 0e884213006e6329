/*
 * Robolectric tests for ShareActivity, which downloads the GIF named by its imageUri extra or,
 * given "Downloaded", shows its share panel at once; the last test runs the whole path from search
 * to deletion. The static helpers forgetFolders, open, savedGif and assertSendsGif are also used
 * by SavedGifsTest. setUp starts the local server, makes the external storage root the parent of
 * Pictures and clears two static caches, and tearDown clears them again. A finished download is
 * checked both in the app's GIF directory and in Pictures/MyGIF, whose path ends up in
 * SearchActivity.gifPath.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import app.media.GifFiles;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import server.StandInServer;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // As on a device, Pictures lies under the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Cleared before the test as well, in case an earlier test class left cached paths behind.
        forgetFolders();
    }

    @After
    public void tearDown() throws Exception {
        forgetFolders();
    }

    /** Each test has new folders; the sandbox keeps the statics that cache the old ones. */
    static void forgetFolders() throws Exception {
        // Clearing the cached directory makes the next getGifDirectory call resolve it again for
        // this test's folders.
        Field dir = GifFiles.class.getDeclaredField("cachedDirectory");
        dir.setAccessible(true);
        dir.set(null, null);
        // FileProvider keeps a static map of path strategies per authority; emptying it makes
        // content URIs be built from the current folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static ShareActivity open(String imageUri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("imageUri", imageUri);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** Writes a small GIF into Pictures/MyGIF, as a finished download leaves it. */
    static File savedGif(String name) throws Exception {
        // The bytes are not a full image; tests compare only file lengths and existence.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyGIF/" + name);
        // Creates Pictures/MyGIF when needed; the result is ignored because the folder may already
        // exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("GIF89a-test".getBytes());
        }
        return file;
    }

    @Test
    public void downloadSavesGifAndShowsSharePanel() throws Exception {
        ShareActivity activity = open("https://localhost:8443/media/1.gif");
        assertTrue(Idle.until(() -> activity.findViewById(R.id.shareLyout).getVisibility() == View.VISIBLE, 10000));
        // Once the panel shows, the progress bar must read 100 and the downloading layout must be
        // hidden.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.customProgress)).getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.downloading_layout).getVisibility());
        // Exactly one file in the app's MyGIF folder, and a copy with the same name and length in
        // Pictures/MyGIF whose absolute path is stored in SearchActivity.gifPath.
        File[] downloaded = new File(GifFiles.getGifDirectory(activity), "MyGIF").listFiles();
        assertEquals(1, downloaded.length);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyGIF/" + downloaded[0].getName());
        assertEquals(copy.getAbsolutePath(), SearchActivity.gifPath);
        assertEquals(downloaded[0].length(), copy.length());
    }

    @Test
    public void failedDownloadToastsAndKeepsSharePanelHidden() {
        // This media id is expected to fail, leaving only a "Download Error" toast and a hidden
        // share panel.
        ShareActivity activity = open("https://localhost:8443/media/99999.gif");
        assertTrue(Idle.until(() -> ShadowToast.getLatestToast() != null, 10000));
        assertEquals("Download Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.shareLyout).getVisibility());
    }

    @Test
    public void leavingDuringDownloadCancelsItQuietly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("imageUri", "https://localhost:8443/media/1.gif");
        // No looper turn runs between opening and leaving, so the download is still under way.
        Robolectric.buildActivity(ShareActivity.class, intent).create().start().resume().pause().stop().destroy();
        // Waits 3 seconds, long enough for a download that was not cancelled to finish, write a
        // file or show a toast.
        Idle.until(() -> false, 3000);
        assertNull(ShadowToast.getLatestToast());
        // Pictures/MyGIF must not even be created.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyGIF").exists());
    }

    @Test
    public void downloadedShowsSharePanelAtOnce() {
        // "Downloaded" in place of a URL skips the download entirely.
        ShareActivity activity = open("Downloaded");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareLyout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloading_layout).getVisibility());
    }

    @Test
    public void shareSendsToInstalledAppElseChooser() throws Exception {
        File gif = savedGif("a.gif");
        // The share buttons here find the file through the static path, since the intent carries
        // only "Downloaded".
        SearchActivity.gifPath = gif.getAbsolutePath();
        ShareActivity activity = open("Downloaded");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Only this package is installed, so its button sends directly, while the other button
        // falls back to a chooser whose wrapped intent still carries the stream.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);

        activity.findViewById(R.id.btnshare_whats).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertSendsGif(sent, gif);
        assertEquals("com.whatsapp", sent.getPackage());

        activity.findViewById(R.id.btnshare_twitter).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_STREAM));
    }

    /** The intent carries the GIF's content URI (readable back) and the store link. */
    static void assertSendsGif(Intent sent, File gif) throws Exception {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading the stream back through the content resolver shows that the provider's paths
        // cover the file.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertEquals(gif.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void homeAndMyGifsOpenTheirScreens() {
        ShareActivity activity = open("Downloaded");
        // Home must open MainActivity with CLEAR_TOP set, so an existing instance is reused rather
        // than another stacked on top.
        activity.findViewById(R.id.homebtn).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        activity.findViewById(R.id.mygifbtn).performClick();
        assertEquals(MyGifActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchedGifIsDownloadedListedViewedSharedAndDeleted() {
        // Each step builds the next activity from the intent the previous one started, so extras
        // pass along exactly as the app sends them.
        Intent query = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("KEY_QUERY", "cat box");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, query).setup().get();
        RecyclerView results = search.findViewById(R.id.as_rv_recyclerview);
        assertTrue(Idle.until(() -> results.findViewHolderForAdapterPosition(1) != null, 10000));
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertTrue(Idle.until(() -> share.findViewById(R.id.shareLyout).getVisibility() == View.VISIBLE, 10000));

        share.findViewById(R.id.mygifbtn).performClick();
        MyGifActivity myGifs = Robolectric.buildActivity(MyGifActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        GridView grid = myGifs.findViewById(R.id.gifgridview);
        // The grid holds exactly one entry: the GIF just downloaded.
        assertEquals(1, grid.getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gifitem).performClick();
        Intent opened = shadowOf(myGifs).getNextStartedActivity();
        // The viewer is opened with the "gifpath" extra from the grid item; deleting must remove
        // that very file and close the viewer.
        ViewGifActivity viewer = Robolectric.buildActivity(ViewGifActivity.class, opened).setup().get();
        assertTrue(Idle.until(() -> ((ImageView) viewer.findViewById(R.id.view_gif)).getDrawable() != null, 10000));

        viewer.findViewById(R.id.btnshare_more).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        viewer.findViewById(R.id.deletebtn).performClick();
        assertFalse(new File(opened.getStringExtra("gifpath")).exists());
        assertTrue(viewer.isFinishing());
    }
}
