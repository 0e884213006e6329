package listener;

/**
 * Told the size a view holder takes for an item.
 */
public interface SizeListener {

    /**
     * Sizes are in pixels. type is the orientation given to GifViewHolder.measure.
     */
    void onSizeReady(String id, int width, int height, int type);
}
