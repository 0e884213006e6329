// Stand-in for the file downloader library's t2.DownloadError (the library cannot be had):
// handed to DownloadListener.onError when a download fails.
package t2;

public class DownloadError {
}
