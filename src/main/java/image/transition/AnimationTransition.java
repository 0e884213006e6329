/*
 * Plays a freshly built view Animation on the adapter's view when a resource arrives, and leaves
 * setting the resource to the caller.
 */
package image.transition;

import android.view.View;
import android.view.animation.Animation;

public class AnimationTransition<R> implements Transition<R> {

    private final AnimationFactory animationFactory;

    AnimationTransition(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        View view = adapter.getView();
        if (view != null) {
            // Clears any running animation first so the new one starts from its beginning.
            view.clearAnimation();
            view.startAnimation(animationFactory.build());
        }

        // Always false, because the adapter's drawable is never set here.
        return false;
    }

    static interface AnimationFactory {

        Animation build();
    }


}
