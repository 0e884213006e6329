// Stand-in for the file downloader library's t2.StartListener (the library cannot be had):
// told on the main thread when a download starts.
package t2;

public interface StartListener {
    void onStart();
}
