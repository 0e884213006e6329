/*
 * Wraps a Tag for the list adapter, with the tag's name as the item id, so tags of equal name get
 * equal ids.
 */
package item;

import com.tenor.android.core.model.impl.Tag;
import com.tenor.android.core.widget.adapter.AbstractRVItem;

/**
 * A row of the tag list.
 */
public class TagItem extends AbstractRVItem {
    private final Tag tag;

    public TagItem(int type, Tag tag) {
        super(type, tag.getName());
        this.tag = tag;
    }

    public String getName() {
        return tag.getName();
    }

    public Tag getTag() {
        return tag;
    }
}
