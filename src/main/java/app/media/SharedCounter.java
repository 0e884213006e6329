/*
 * Holds one mutable static int, starting at zero, shared process-wide.
 */
package app.media;

public class SharedCounter {
    public static int counter = 0;

    public SharedCounter() {
    }
}
