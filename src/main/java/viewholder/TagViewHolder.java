/*
 * Card for one tag in a staggered grid. bind looks up the Tag at the given position in the binding
 * adapter's list, shows the given name and loads the tag's image as a GIF with Glide. The click
 * listener set in the constructor reads the tag field when tapped, so it opens SearchActivity with
 * the search term of whichever tag was bound last.
 */
package viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tenor.android.core.model.impl.Tag;
import com.tenor.android.core.widget.adapter.ListRVAdapter;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.SearchActivity;

import item.TagItem;

/**
 * A tag card: the tag's preview GIF and name. A tap searches the tag's term.
 */
public class TagViewHolder<CTX> extends StaggeredGridLayoutItemViewHolder<CTX> {
    private final Context context;
    private final ImageView imageView;
    private final TextView nameView;
    private Tag tag;

    public TagViewHolder(View itemView, CTX ref, Context context) {
        super(itemView, ref);
        this.context = context;
        imageView = itemView.findViewById(R.id.it_iv_image);
        nameView = itemView.findViewById(R.id.it_tv_name);
        // Set once here; because it reads tag at tap time, rebinding the holder changes what a tap
        // searches for.
        itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("KEY_QUERY", tag.getSearchTerm());
            context.startActivity(intent);
        });
    }

    public void bind(String name, int position) {
        // Expects the binding adapter to be a ListRVAdapter whose item at this position is a
        // TagItem; otherwise the cast throws.
        tag = ((TagItem) ((ListRVAdapter<?, ?, ?>) getBindingAdapter()).getList().get(position)).getTag();
        nameView.setText(name);
        // DiskCacheStrategy.SOURCE caches the downloaded source data rather than a resized result.
        Glide.with(context).load(tag.getImage()).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
