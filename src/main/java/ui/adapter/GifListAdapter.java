/*
 * Drives a staggered grid of search results. The grid may start with a full-width search-pivot
 * row, or it may hold a single no-results row. A GIF row whose height is unknown is measured
 * through its view holder, which reports back through onSizeReady. Cached heights are reused on
 * later binds until a replacing insert or showNoResults clears them. insert either replaces
 * everything except the pivot row or appends to the list. setPivotCallback and setSearchQuery must
 * be called before the pivot holder is created, because their values are copied only at creation.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tenor.android.core.model.impl.Result;
import com.tenor.android.core.util.AbstractListUtils;
import com.tenor.android.core.widget.adapter.AbstractRVItem;
import com.tenor.android.core.widget.adapter.ListRVAdapter;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

import java.util.List;
import java.util.Map;
import java.util.Stack;

import item.ResultItem;
import listener.SizeListener;
import callback.SearchCallback;
import app.ui.suggestion.SuggestionViewHolder;
import viewholder.GifViewHolder;
import viewholder.NoResultsViewHolder;
import viewholder.SearchPivotsViewHolder;

public class GifListAdapter<CTX extends SearchCallback>
        extends ListRVAdapter<CTX, AbstractRVItem, StaggeredGridLayoutItemViewHolder<CTX>>
        implements SizeListener {

    /**
     * Shared marker items with fixed ids; their type drives getItemViewType and
     * onCreateViewHolder.
     */
    private static final AbstractRVItem NO_RESULT_ITEM = new AbstractRVItem(
            ITEM_TYPE.ITEM_TYPE_NO_RESULT, "ID_ITEM_NO_RESULT") {
    };
    private static final AbstractRVItem SEARCH_PIVOT_ITEM = new AbstractRVItem(
            ITEM_TYPE.ITEM_TYPE_SEARCH_PIVOT, "ID_ITEM_SEARCH_PIVOT") {
    };

    /**
     * Any other type value falls to the default branch and gets a GifViewHolder.
     */
    private static final class ITEM_TYPE {
        private static final int ITEM_TYPE_NO_RESULT = 0;
        private static final int ITEM_TYPE_SEARCH_PIVOT = 1;
    }

    // Measured heights of items, keyed by item id
    private final Map<String, Integer> heightCache = new androidx.collection.ArrayMap<>();
    private String searchQuery;
    private SuggestionViewHolder.OnSuggestionClickListener pivotCallback;

    public GifListAdapter(CTX context) {
        super(context);
    }

    @Override
    public void onSizeReady(String id, int width, int height, int type) {
        // Only sizes reported with type 1 are cached, matching the type passed to measure below.
        if (type == 1) {
            heightCache.put(id, height);
        }
    }

    @Override
    public void onBindViewHolder(StaggeredGridLayoutItemViewHolder<CTX> holder, int position) {
        if (holder instanceof SearchPivotsViewHolder) {
            ((SearchPivotsViewHolder) holder).setFullWidthWithHeight();
        } else if (holder instanceof NoResultsViewHolder) {
            ((NoResultsViewHolder) holder).setFullWidthWithHeight();
        } else if (holder instanceof GifViewHolder) {
            GifViewHolder h = (GifViewHolder) holder;
            // Items that are not a ResultItem holding a Result are left unbound.
            if (!(getList().get(position) instanceof ResultItem)) {
                return;
            }

            ResultItem ri = (ResultItem) getList().get(position);
            if (!(ri.getResult() instanceof Result)) {
                return;
            }

            // A cached height is applied directly. Otherwise this adapter listens for the
            // measurement, which fills the cache for the next bind.
            if (heightCache.containsKey(ri.getId())) {
                h.setHeightInPixel(heightCache.get(ri.getId()));
            } else {
                h.setSizeListener(this);
                h.measure(ri.getResult(), 1);
            }

            h.render(ri.getResult());
        }
    }

    @Override
    public StaggeredGridLayoutItemViewHolder<CTX> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM_TYPE.ITEM_TYPE_NO_RESULT -> {
                return new NoResultsViewHolder<>(inflater.inflate(
                        R.layout.gif_search_no_results, parent, false), getRef());
            }
            case ITEM_TYPE.ITEM_TYPE_SEARCH_PIVOT -> {
                SearchPivotsViewHolder<CTX> viewHolder =
                        new SearchPivotsViewHolder<>(inflater.inflate(R.layout.gif_search_pivots_view, parent,
                                false), getRef());
                viewHolder.setFullSpan(true);
                // The callback and query are read only here, so later setter calls do not reach
                // holders already created.
                viewHolder.setSuggestionClickListener(pivotCallback);
                viewHolder.setQuery(searchQuery);
                return viewHolder;
            }
            default -> {
                return new GifViewHolder<>(
                        inflater.inflate(R.layout.gif_base, parent, false),
                        getRef()
                );
            }
        }
    }

    public void setPivotCallback(SuggestionViewHolder.OnSuggestionClickListener pivotCallback) {
        this.pivotCallback = pivotCallback;
    }

    public void setSearchQuery(String searchQuery) {
        // A null query is ignored and the previous one is kept.
        if (searchQuery == null) {
            return;
        }

        this.searchQuery = searchQuery;
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getList().get(position).getType();
    }

    @Override
    public void insert(List<AbstractRVItem> items, boolean asAppend) {
        // A replacing insert with no items turns the whole list into the single no-results row.
        if (AbstractListUtils.isEmpty(items) && !asAppend) {
            showNoResults();
            return;
        }

        if (!asAppend) {
            // Keep the search pivot row, drop everything else
            threadSafeRemove(new IThreadSafeConditions<>() {
                @Override
                public boolean removeIf(AbstractRVItem item) {
                    // Every item except the pivot row is removed, and the heights are cleared
                    // because those results are being replaced.
                    return item.getType() != ITEM_TYPE.ITEM_TYPE_SEARCH_PIVOT;
                }

                @Override
                public void onItemsRemoved(Stack<Integer> removedIndices) {

                }
            });

            heightCache.clear();
        }

        if (AbstractListUtils.isEmpty(items)) {
            return;
        }

        // Only the first item is checked. If it is not a ResultItem, nothing is added, though a
        // replacing insert has already cleared the old results above.
        if (!(items.get(0) instanceof ResultItem)) {
            return;
        }

        // For example, appending 20 items to a list of 1 pivot and 40 results notifies a range
        // inserted at index 41 with count 20.
        int index = getItemCount();
        getList().addAll(items);
        if (!asAppend) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(index, items.size());
        }
    }

    public void addSearchPivot() {
        // A pivot is inserted only when the list is empty or does not already start with one, so
        // repeated calls leave at most one at the top.
        if (AbstractListUtils.isEmpty(getList()) || getList().get(0).getType() != ITEM_TYPE.ITEM_TYPE_SEARCH_PIVOT) {
            getList().add(0, SEARCH_PIVOT_ITEM);
            notifyItemInserted(0);
        }
    }

    public void showNoResults() {
        // Every item is removed, including any pivot, leaving exactly one no-results row.
        clearList();
        heightCache.clear();
        getList().add(NO_RESULT_ITEM);
        notifyDataSetChanged();
    }
}
