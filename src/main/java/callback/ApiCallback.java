package callback;

import com.tenor.android.core.model.impl.Tag;
import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.view.IBaseView;

import java.util.List;

/**
 * Receives the trending tags that a TagSource loads, or the error that stopped them.
 */
public interface ApiCallback extends IBaseView {

    /**
     * TagLoader calls this instead of onTagsLoaded when the request fails.
     */
    void onError(BaseError error);

    void onTagsLoaded(List<Tag> tags);
}
