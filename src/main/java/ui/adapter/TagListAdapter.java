/*
 * Shows tag names in a RecyclerView, each bound by position through TagViewHolder. insert either
 * replaces the list or appends to it.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tenor.android.core.util.AbstractListUtils;
import com.tenor.android.core.widget.adapter.ListRVAdapter;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.MainActivity;

import java.util.List;

import item.TagItem;
import viewholder.TagViewHolder;

public class TagListAdapter<CTX extends MainActivity>
        extends ListRVAdapter<CTX, TagItem, TagViewHolder<CTX>> {
    /**
     * Kept so that each created holder receives the activity as a Context.
     */
    Context context;

    public TagListAdapter(CTX context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(TagViewHolder<CTX> holder, int position) {
        holder.bind(getList().get(position).getName(), position);
    }

    @Override
    public TagViewHolder<CTX> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new TagViewHolder<>(inflater.inflate(R.layout.item_tag, parent, false), getRef(), context);
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public void insert(List<TagItem> items, boolean asAppend) {
        // A replace clears the list first, so replacing with no items leaves the list empty and
        // refreshes the view.
        if (!asAppend) {
            getList().clear();

            if (AbstractListUtils.isEmpty(items)) {
                notifyDataSetChanged();
                return;
            }
        }

        // Appending nothing changes nothing and sends no notification.
        if (AbstractListUtils.isEmpty(items)) {
            return;
        }

        // For example, appending 5 tags to a list of 12 notifies a range inserted at index 12 with
        // count 5.
        int oldAmount = getItemCount();
        int newAmount = items.size();
        getList().addAll(items);
        if (!asAppend) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldAmount, newAmount);
        }
    }


}
