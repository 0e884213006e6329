package source;

import android.content.Context;

/**
 * Loads the trending tags and reports them to its callback.
 */
public interface TagSource {

    /**
     * A null locale leaves the language of the tags to the server.
     */
    void load(Context context, String locale);
}
