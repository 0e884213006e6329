// Stand-in for the file downloader library's t2.DownloadListener (the library cannot be had):
// how a download ends, told on the main thread.
package t2;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(DownloadError error);
}
