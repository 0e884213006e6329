/*
 * Picks a Transition from memory-cache origin and first-resource flags.
 */
package image.transition;

public interface TransitionFactory<R> {
    Transition<R> build(boolean isFromMemoryCache, boolean isFirstResource);
}
