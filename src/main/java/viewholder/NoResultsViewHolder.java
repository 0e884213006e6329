package viewholder;

import android.view.View;

import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

/**
 * The row that tells a search found nothing.
 */
public class NoResultsViewHolder<CTX> extends StaggeredGridLayoutItemViewHolder<CTX> {

    public NoResultsViewHolder(View itemView, CTX ref) {
        // It holds no state, and nothing is bound per item.
        super(itemView, ref);
    }
}
