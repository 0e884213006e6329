/*
 * Cross-fades from the adapter's current drawable to the new one with a TransitionDrawable. When
 * there is nothing to fade from, it hands off to a wrapped fallback transition.
 */
package image.transition;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition<T extends Drawable> implements Transition<T> {

    private final int duration;
    private final Transition<T> transition;

    public CrossFadeTransition(Transition<T> transition, int duration) {
        this.transition = transition;
        this.duration = duration;
    }

    @Override
    public boolean transition(T current, Transition.ViewAdapter adapter) {
        Drawable previous = adapter.getCurrentDrawable();
        if (previous != null) {
            // Layer 0 is the old drawable and layer 1 the new one, so startTransition fades from
            // old to new.
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { previous, current });
            transitionDrawable
                    .setCrossFadeEnabled(true);
            transitionDrawable
                    .startTransition(duration);
            adapter.setDrawable(transitionDrawable);
            return true;
        } else {
            // The fallback's result is ignored; false reports that this method set no drawable
            // itself.
            transition.transition(current, adapter);
            return false;
        }
    }
}
