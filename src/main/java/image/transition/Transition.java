/*
 * Contract for animating a newly arrived resource R onto a view reached through a ViewAdapter.
 */
package image.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Transition<R> {
    interface ViewAdapter {

        View getView();

        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);
    }

    boolean transition(R current, ViewAdapter adapter);
}
