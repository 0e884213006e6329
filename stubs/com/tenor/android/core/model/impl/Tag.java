// Stand-in for the Tenor core SDK's Tag: one trending tag (shown name, the term it searches, a
// preview GIF).
package com.tenor.android.core.model.impl;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag {
    private final String name;
    private final String searchTerm;
    private final String image;

    public Tag(JSONObject json) throws JSONException {
        name = json.getString("name");
        searchTerm = json.getString("searchterm");
        image = json.getString("image");
    }

    public String getName() {
        return name;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public String getImage() {
        return image;
    }
}
