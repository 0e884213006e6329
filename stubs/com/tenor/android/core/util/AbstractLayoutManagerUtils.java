// Stand-in for the Tenor core SDK's AbstractLayoutManagerUtils: the layout manager queries that the
// search screen's paging uses.
package com.tenor.android.core.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class AbstractLayoutManagerUtils {

    /**
     * The highest adapter position visible in any span, or -1 when none is.
     */
    public static int findLastVisibleItemPosition(StaggeredGridLayoutManager layoutManager) {
        int last = RecyclerView.NO_POSITION;
        for (int position : layoutManager.findLastVisibleItemPositions(null)) {
            last = Math.max(last, position);
        }
        return last;
    }

    /**
     * Columns of a staggered grid; any other layout manager lays out one.
     */
    public static int getSpanCount(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }
}
