// Stand-in for the file downloader library's t2.DownloadProgress (the library cannot be had):
// bytes written so far and the size the server announced (-1 when it gave none).
package t2;

public class DownloadProgress {
    public long currentBytes;
    public long totalBytes;

    DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
