/*
 * Builds an animation-only transition for a first resource that did not come from the memory
 * cache, and a do-nothing transition otherwise.
 */
package image.transition;

public class AnimationOnlyTransitionFactory<R> implements TransitionFactory<R> {
    private final AnimationTransition.AnimationFactory animationFactory;
    private Transition<R> transition;

    AnimationOnlyTransitionFactory(AnimationTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }


    @Override
    public Transition<R> build(boolean isFromMemoryCache, boolean isFirstResource) {
        if (isFromMemoryCache || !isFirstResource) {
            return NoTransition.getNoTransition();
        } else {
            // Created once on first need, then the same instance is returned on every later
            // qualifying call.
            if (transition == null) {
                transition = new AnimationTransition<R>(animationFactory);
            }
            return transition;
        }
    }
}
