/*
 * Shows a horizontal row of suggested search terms inside a staggered-grid item. The constructor
 * wires the RecyclerView to an anonymous adapter that reads the shared suggestions list. setQuery
 * refills that list from ApiClient.getSearchSuggestions and then tells the adapter to redraw. The
 * click listener is read when a row is bound, so setSuggestionClickListener should run before rows
 * are bound; rows bound earlier keep the listener they were given.
 */
package viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.view.IBaseView;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.suggestion.SuggestionViewHolder;
import data.Suggestion;

/**
 * The row of related searches above the results, in a horizontal list. Suggestions take the tint
 * colours in turn.
 */
public class SearchPivotsViewHolder<CTX extends IBaseView> extends StaggeredGridLayoutItemViewHolder<CTX> {
    /**
     * Tints are handed out in turn by a suggestion's index. With three colours the fourth term
     * gets TINTS[3 % 3], which is the first colour again.
     */
    private static final int[] TINTS = {
            R.color.button_blue, R.color.button_orange, R.color.button_green};

    /**
     * Backing list of the inner adapter. It is only changed in place (cleared, then added to), so
     * the adapter and this holder always share the same list object.
     */
    private final List<Suggestion> suggestions = new ArrayList<>();
    private final RecyclerView list;
    private SuggestionViewHolder.OnSuggestionClickListener listener;

    public SearchPivotsViewHolder(View itemView, CTX ref) {
        super(itemView, ref);
        list = itemView.findViewById(R.id.gspv_rv_suggestions);
        // reverseLayout is false, so the first suggestion sits at the start edge.
        list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<SuggestionViewHolder<CTX>>() {
            @Override
            public SuggestionViewHolder<CTX> onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches the row itself. getRef()
                // hands the outer holder's CTX reference on to each row.
                return new SuggestionViewHolder<>(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pivot_suggestion, parent, false), getRef());
            }

            @Override
            public void onBindViewHolder(SuggestionViewHolder<CTX> holder, int position) {
                holder.bind(suggestions.get(position), listener);
            }

            @Override
            public int getItemCount() {
                return suggestions.size();
            }
        });
    }

    public void setSuggestionClickListener(SuggestionViewHolder.OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the related searches of the query and shows them.
     */
    public void setQuery(String query) {
        // Passes 10 as the count. The answer arrives in a callback, so the row fills after this
        // call has returned.
        ApiClient.getSearchSuggestions(getContext(), query, 10, new ApiClient.Callback<List<String>>() {
            @Override
            public void onSuccess(List<String> terms) {
                suggestions.clear();
                for (String term : terms) {
                    // Uses the list's current size as the index, so the first term gets TINTS[0],
                    // the second TINTS[1], and so on.
                    suggestions.add(new Suggestion(term, TINTS[suggestions.size() % TINTS.length]));
                }
                // A full redraw, since the list may have changed its length as well as its
                // contents.
                list.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(BaseError error) {
                // The row stays empty.
            }
        });
    }
}
