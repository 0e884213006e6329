// Stand-in for the file downloader library's t2.PauseListener (the library cannot be had):
// told when a download is paused (this stand-in never pauses one).
package t2;

public interface PauseListener {
    void onPause();
}
