package item;

import com.tenor.android.core.model.impl.Result;
import com.tenor.android.core.widget.adapter.AbstractRVItem;

/**
 * A GIF row of the search results, with its index within its page.
 */
public class ResultItem extends AbstractRVItem {
    private final Result result;
    private int relativePosition;

    public ResultItem(int type, Result result) {
        // The result's id becomes the item id, so two items for the same GIF share an id.
        super(type, result.getId());
        this.result = result;
    }

    /**
     * It returns this so it can chain onto the constructor.
     */
    public ResultItem setRelativePosition(int relativePosition) {
        this.relativePosition = relativePosition;
        return this;
    }

    public Result getResult() {
        return result;
    }
}
