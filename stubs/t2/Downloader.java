// Stand-in for the file downloader library's t2.Downloader (the library cannot be had):
// fetches a URL with HttpURLConnection on a background thread into dirPath/fileName and tells
// the listeners on the main thread. start returns an id; cancel(id) stops the fetch, deletes the
// partial file and silences every later callback.
package t2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Downloader {
    private static final AtomicInteger lastId = new AtomicInteger();
    private static final Map<Integer, Downloader> running = new ConcurrentHashMap<>();
    private volatile boolean cancelled;
    private final String url;
    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StartListener startListener;
    private ProgressListener progressListener;

    private Downloader(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public Downloader setOnStartListener(StartListener listener) {
        startListener = listener;
        return this;
    }

    public Downloader setOnPauseListener(PauseListener listener) {
        return this;
    }

    public Downloader setOnActionListener(ActionListener listener) {
        return this;
    }

    public Downloader setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public static void cancel(int downloadId) {
        Downloader downloader = running.remove(downloadId);
        if (downloader != null) {
            downloader.cancelled = true;
        }
    }

    public int start(final DownloadListener listener) {
        final int id = lastId.incrementAndGet();
        running.put(id, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            running.remove(id);
                            listener.onDownloadComplete();
                        }
                    });
                } catch (Exception e) {
                    file.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            running.remove(id);
                            listener.onError(new DownloadError());
                        }
                    });
                }
            }
        }, "t2-download").start();
        return id;
    }

    /** Runs the callback on the main thread unless the download was cancelled by then. */
    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.run();
                }
            }
        });
    }

    private void fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (startListener != null) {
                        startListener.onStart();
                    }
                }
            });
            long total = connection.getContentLengthLong();
            long written = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new IOException("cancelled: " + url);
                    }
                    out.write(buffer, 0, n);
                    written += n;
                    final DownloadProgress progress = new DownloadProgress(written, total);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressListener != null) {
                                progressListener.onProgress(progress);
                            }
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Downloader build() {
            return new Downloader(url, dirPath, fileName);
        }
    }
}
