/*
 * Checks the three transitions that DrawableTransitionFactory builds by running each one through a
 * ViewAdapter on its own ImageView, then looking at the returned boolean, the view's animation and
 * its drawable.
 */
package image.transition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableTransitionFactoryTest {

    /**
     * The adapter reads and writes the ImageView's drawable directly, so whatever a transition
     * sets can be inspected on the view afterwards.
     */
    private static Transition.ViewAdapter adapter(ImageView view) {
        return new Transition.ViewAdapter() {
            @Override public View getView() {
                return view;
            }

            @Override public Drawable getCurrentDrawable() {
                return view.getDrawable();
            }

            @Override public void setDrawable(Drawable drawable) {
                view.setImageDrawable(drawable);
            }
        };
    }

    @Test
    public void cacheHitsStayStillFirstResourcesFadeInAndLaterOnesCrossFade() {
        DrawableTransitionFactory<Drawable> factory = new DrawableTransitionFactory<>();
        Context context = RuntimeEnvironment.getApplication();
        ImageView cached = new ImageView(context);
        ImageView first = new ImageView(context);
        ImageView replaced = new ImageView(context);
        // Only this view starts with a drawable, so the cross-fade has a previous image to blend
        // from; the other two views start empty.
        replaced.setImageDrawable(new ColorDrawable(Color.RED));

        // With (true, true) the transition returns false and leaves no animation on the view.
        assertFalse(factory.build(true, true).transition(new ColorDrawable(), adapter(cached)));
        assertNull(cached.getAnimation());
        // With (false, true) the transition also returns false, but the view now carries an
        // animation.
        assertFalse(factory.build(false, true).transition(new ColorDrawable(), adapter(first)));
        assertNotNull(first.getAnimation());
        // With (false, false) the transition returns true and replaces the view's drawable with a
        // TransitionDrawable, without any view animation.
        assertTrue(factory.build(false, false).transition(new ColorDrawable(), adapter(replaced)));
        assertTrue(replaced.getDrawable() instanceof TransitionDrawable);
        assertNull(replaced.getAnimation());
    }
}
