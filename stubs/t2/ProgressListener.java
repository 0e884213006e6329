// Stand-in for the file downloader library's t2.ProgressListener (the library cannot be had):
// told on the main thread each time more bytes are written.
package t2;

public interface ProgressListener {
    void onProgress(DownloadProgress progress);
}
