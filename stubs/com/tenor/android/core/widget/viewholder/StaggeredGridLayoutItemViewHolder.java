// Stand-in for the Tenor core SDK's StaggeredGridLayoutItemViewHolder: a view holder for a staggered
// grid that holds its screen weakly and can span the grid's full width.
package com.tenor.android.core.widget.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.ref.WeakReference;

public class StaggeredGridLayoutItemViewHolder<CTX> extends RecyclerView.ViewHolder {
    private final WeakReference<CTX> ref;

    public StaggeredGridLayoutItemViewHolder(View itemView, CTX ctx) {
        super(itemView);
        ref = new WeakReference<>(ctx);
    }

    /**
     * The screen, or null once it is gone.
     */
    public CTX getRef() {
        return ref.get();
    }

    /**
     * True while the screen this holder serves is still there.
     */
    public boolean hasContext() {
        return getRef() != null;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setFullSpan(boolean fullSpan) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams gridParams =
                params instanceof StaggeredGridLayoutManager.LayoutParams
                        ? (StaggeredGridLayoutManager.LayoutParams) params
                        : new StaggeredGridLayoutManager.LayoutParams(params);
        gridParams.setFullSpan(fullSpan);
        itemView.setLayoutParams(gridParams);
    }

    /**
     * Spans every column at full width, keeping the height the layout gives.
     */
    public void setFullWidthWithHeight() {
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        setFullSpan(true);
    }
}
