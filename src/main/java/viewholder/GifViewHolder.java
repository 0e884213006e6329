package viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tenor.android.core.model.impl.Result;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity.ShareActivity;

import listener.SizeListener;

/**
 * One GIF of the results. A tap opens the share screen for it.
 */
public class GifViewHolder<CTX> extends StaggeredGridLayoutItemViewHolder<CTX> {
    private final ImageView imageView;
    private SizeListener sizeListener;
    private Result result;

    public GifViewHolder(View itemView, CTX ref) {
        super(itemView, ref);
        imageView = itemView.findViewById(R.id.gb_iv_gif);
        // The tap uses whichever result render set last.
        itemView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ShareActivity.class);
            intent.putExtra("imageUri", result.getUrl());
            getContext().startActivity(intent);
        });
    }

    public void setHeightInPixel(int height) {
        itemView.getLayoutParams().height = height;
        itemView.requestLayout();
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    /**
     * Once laid out in its column, works out the height that keeps the GIF's aspect at the column's
     * width, takes it unless the holder shows another GIF by then, and reports that size.
     */
    public void measure(Result result, int orientation) {
        // Posted so that getWidth reads the laid-out width instead of 0.
        itemView.post(() -> {
            int width = itemView.getWidth();
            // For a 300 px column and a 200 × 100 GIF the height is 150; integer division rounds
            // down.
            int height = width * result.getHeight() / result.getWidth();
            // The comparison is by reference, so a holder rebound to another GIF meanwhile keeps
            // that GIF's height.
            if (result == this.result) {
                setHeightInPixel(height);
            }
            // The size is reported even when not applied. setSizeListener must have run before
            // measure.
            sizeListener.onSizeReady(result.getId(), width, height, orientation);
        });
    }

    /**
     * Shows the GIF over its main colour while it loads.
     */
    public void render(Result result) {
        this.result = result;
        imageView.setBackgroundColor(result.getColor());
        // DiskCacheStrategy.SOURCE caches the original download, not resized frames.
        Glide.with(getContext()).load(result.getUrl()).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
