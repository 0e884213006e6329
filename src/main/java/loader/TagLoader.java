/*
 * Asks the GIF API client for the trending tags and hands its answer, a tag list or an error,
 * straight to the ApiCallback given at construction; it keeps no state of its own.
 */
package loader;

import android.content.Context;

import com.tenor.android.core.model.impl.Tag;
import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.response.BaseError;

import java.util.List;

import callback.ApiCallback;
import source.TagSource;

/**
 * Loads the trending tags from the GIF API.
 */
public class TagLoader implements TagSource {
    private final ApiCallback callback;

    public TagLoader(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void load(Context context, String locale) {
        ApiClient.getTags(context, locale, new ApiClient.Callback<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                // The list is passed on as received, without filtering.
                callback.onTagsLoaded(tags);
            }

            @Override
            public void onFailure(BaseError error) {
                callback.onError(error);
            }
        });
    }
}
