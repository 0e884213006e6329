package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the given space in pixels between neighbouring items: half of it on each side of every item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingItemDecoration(int spacing) {
        // Halving uses integer division: a spacing of 7 gives 3 per side, 6 between items.
        halfSpacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same half applies at the list's outer edges too.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
