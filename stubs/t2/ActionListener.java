// Stand-in for the file downloader library's t2.ActionListener (the library cannot be had):
// callers only hand one in; it has no callbacks.
package t2;

public interface ActionListener {
}
