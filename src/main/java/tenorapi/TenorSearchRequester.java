/*
 * Runs one search page per request through the GIF API client and reports the page or the failure
 * to its SearchCallback, passing next through unchanged so the callback can tell a first page from
 * a following one.
 */
package tenorapi;

import android.text.TextUtils;

import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.response.impl.GifsResponse;

import callback.SearchCallback;
import requester.SearchRequester;

/**
 * Searches the GIF API.
 */
public class TenorSearchRequester implements SearchRequester {
    private final SearchCallback callback;

    public TenorSearchRequester(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void request(String query, int limit, String pos, boolean next) {
        // A following page without a position would start over at the first page; there is none.
        if (next && TextUtils.isEmpty(pos)) {
            callback.onError(new BaseError("no more results"), true);
            return;
        }
        // A first page goes through even with an empty pos; only a following page needs one.
        ApiClient.search(callback.getContext(), query, limit, pos, new ApiClient.Callback<GifsResponse>() {
            @Override
            public void onSuccess(GifsResponse response) {
                callback.onResultsLoaded(response, next);
            }

            @Override
            public void onFailure(BaseError error) {
                callback.onError(error, next);
            }
        });
    }
}
