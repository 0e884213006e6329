package callback;

import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.response.impl.GifsResponse;
import com.tenor.android.core.view.IBaseView;

/**
 * Receives the pages a SearchRequester loads; next tells a following page from a first one.
 */
public interface SearchCallback extends IBaseView {

    void onResultsLoaded(GifsResponse response, boolean next);

    /**
     * next is the flag of the request that failed, so a failed following page can be told from a
     * failed first one.
     */
    void onError(BaseError error, boolean next);
}
