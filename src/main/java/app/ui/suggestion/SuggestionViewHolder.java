/*
 * Shows one search suggestion as a clickable title in a staggered grid and reports clicks to a
 * listener. bind stores the suggestion and listener, sets the title and tints its background with
 * a two-state list: the suggestion's tint when not pressed and the selection color when pressed.
 * When neither the view nor its background takes tint lists, it falls back to a single-color
 * drawable tint. onClick reads the stored suggestion, so bind must have succeeded before the first
 * click.
 */
package app.ui.suggestion;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.TintAwareDrawable;
import androidx.core.view.TintableBackgroundView;
import androidx.core.view.ViewCompat;

import com.tenor.android.core.view.IBaseView;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

import data.Suggestion;
import util.ColorUtils;
import util.DrawableUtils;

public class SuggestionViewHolder<CTX extends IBaseView> extends StaggeredGridLayoutItemViewHolder<CTX>
        implements View.OnClickListener {
    /**
     * ColorStateList picks the first matching state set, and the color arrays in bind are paired
     * by index: not pressed first, then pressed.
     */
    private static final int[][] TINT_STATES = {
            new int[]{-android.R.attr.state_pressed},
            new int[]{android.R.attr.state_pressed},
    };

    private Suggestion suggestion;
    private OnSuggestionClickListener listener;
    private final TextView titleView;

    public SuggestionViewHolder(View itemView, CTX context) {
        super(itemView, context);
        // This no-op default lets a click arrive before any listener is given without calling
        // through null.
        this.listener = new OnSuggestionClickListener() {
            @Override
            public void onItemClick(int position, String query, String title) {

            }
        };
        this.titleView = itemView.findViewById(R.id.ips_tv_title);
        this.titleView.setOnClickListener(this);
    }

    /**
     * Needs a prior successful bind, because suggestion stays null until then; getTitle has the
     * same need.
     */
    public String getQuery() {
        return this.suggestion.getQuery();
    }

    public String getTitle() {
        return this.suggestion.getTitle();
    }

    public void bind(Suggestion suggestion, OnSuggestionClickListener listener) {
        // Without a context no colors can be resolved, and a null suggestion gives nothing to
        // show. Either case leaves the holder exactly as it was.
        if (!hasContext() || suggestion == null)
            return;

        this.suggestion = suggestion;
        // A null listener keeps the previous one, or the no-op default.
        if (listener != null)
            this.listener = listener;

        this.titleView.setText(suggestion.getTitle());

        // Tinting through the view is preferred; otherwise the background drawable itself is
        // tinted.
        if (this.titleView instanceof TintableBackgroundView) {
            ColorStateList colorStateList =
                    new ColorStateList(TINT_STATES, new int[]{
                            ColorUtils.resolveColor(getContext(), suggestion.getTintColor()),
                            ColorUtils.resolveColor(getContext(), R.color.tenor_suggestion_select)
                    });
            ViewCompat.setBackgroundTintList(this.titleView, colorStateList);
        } else {
            Drawable drawable = this.titleView.getBackground();
            if (drawable instanceof TintAwareDrawable) {
                ColorStateList colorStateList =
                        new ColorStateList(TINT_STATES, new int[]{
                                ColorUtils.resolveColor(getContext(), suggestion.getTintColor()),
                                ColorUtils.resolveColor(getContext(), R.color.tenor_suggestion_select)
                        });
                DrawableCompat.setTintList(drawable, colorStateList);
            } else {
                // This path applies one color only, so there is no pressed-state color.
                DrawableUtils.tintDrawable(getContext(), drawable, suggestion.getTintColor());
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.ips_tv_title) {
            // The position is read at click time, so it follows any moves since bind. It can be
            // RecyclerView.NO_POSITION while the adapter has changes not yet laid out.
            this.listener.onItemClick(getAdapterPosition(), getQuery(), getTitle());
        }
    }

    public interface OnSuggestionClickListener {
        void onItemClick(int position, String query, String title);
    }
}
