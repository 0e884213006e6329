package app.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import t2.DownloadError;
import t2.DownloadListener;
import t2.Downloader;

/**
 * Fetches the GIF at a URL into the GIF directory as soon as it is made. onStart() is called
 * first; onGifUriReady() then gets the file's content URI on the main thread, or null when the
 * fetch failed.
 */
public abstract class GifLoader<T extends Context> {

    public GifLoader(T activity, final String authority, String url) {
        // The callbacks hold the application context, not the activity.
        final Context context = activity.getApplicationContext();
        // One file per URL, so showing the same GIF again replaces its earlier copy.
        final File file = new File(GifFiles.getGifDirectory(context), "View_" + Integer.toHexString(url.hashCode()) + ".gif");
        // This runs inside the constructor, before the subclass's own constructor body and field
        // initialisers.
        onStart();
        Downloader.download(url, file.getParent(), file.getName()).build().start(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                onGifUriReady(GifFiles.getFileUri(context, authority, file));
            }

            @Override
            public void onError(DownloadError error) {
                onGifUriReady(null);
            }
        });
    }

    public abstract void onStart();

    public abstract void onGifUriReady(Uri uri);
}
