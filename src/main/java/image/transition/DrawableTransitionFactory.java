/*
 * Chooses the transition for drawable results. A memory-cache hit gets none; any other result gets
 * a cross-fade. If the view has no current drawable, the cross-fade falls back to an alpha fade-in
 * for the first resource and to no animation for later ones. Both cross-fades are built on first
 * use and cached by this factory, and the shared AnimationOnlyTransitionFactory supplies their
 * fallbacks.
 */
package image.transition;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class DrawableTransitionFactory<T extends Drawable> implements TransitionFactory<T> {

    private final int duration;
    private final AnimationOnlyTransitionFactory<T> animationTransitionFactory;

    private Transition<T> firstResourceTransition;
    private Transition<T> otherTransition;

    public DrawableTransitionFactory() {
        // The default 300 ms is used both for the fade-in and for the cross-fade.
        this(300);
    }

    public DrawableTransitionFactory(int animationDuration) {
        this(new AnimationOnlyTransitionFactory<T>(new AlphaAnimationFactory(animationDuration)),
                animationDuration);
    }

    DrawableTransitionFactory(AnimationOnlyTransitionFactory<T> animationTransitionFactory,
                              int duration) {
        this.animationTransitionFactory = animationTransitionFactory;
        this.duration = duration;
    }
    private Transition<T> getFirstResourceTransition() {
        if (firstResourceTransition == null) {
            // With isFirstResource true, the inner factory returns an AnimationTransition, so a
            // first image with no previous drawable still fades in.
            Transition<T> animation = animationTransitionFactory.build(/*isFromMemoryCache=*/ false,
                    /*isFirstResource=*/ true);
            firstResourceTransition = new CrossFadeTransition<T>(animation, duration);
        }
        return firstResourceTransition;
    }
    private Transition<T> getOtherTransition() {
        if (otherTransition == null) {
            // With isFirstResource false, the inner factory returns NoTransition, so a later image
            // with no previous drawable appears at once.
            Transition<T> animation = animationTransitionFactory.build(/*isFromMemoryCache=*/ false,
                    /*isFirstResource=*/ false);
            otherTransition = new CrossFadeTransition<T>(animation, duration);
        }
        return otherTransition;
    }

    @Override
    public Transition<T> build(boolean isFromMemoryCache, boolean isFirstResource) {
        if (isFromMemoryCache) {
            return NoTransition.getNoTransition();
        } else if (isFirstResource) {
            return getFirstResourceTransition();
        } else {
            return getOtherTransition();
        }
    }

    private static class AlphaAnimationFactory implements AnimationTransition.AnimationFactory {
        private final int duration;

        AlphaAnimationFactory(int duration) {
            this.duration = duration;
        }

        @Override
        public Animation build() {
            // Alpha goes from fully transparent (0) to fully opaque (1) over the given duration.
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(duration);
            return animation;
        }
    }


}
