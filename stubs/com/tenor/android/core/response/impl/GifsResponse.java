// Stand-in for the Tenor core SDK's GifsResponse: one page of search results and the position the
// next page starts at (empty when there is none).
package com.tenor.android.core.response.impl;

import com.tenor.android.core.model.impl.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GifsResponse {
    private final List<Result> results = new ArrayList<>();
    private final String next;

    public GifsResponse(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("results");
        for (int i = 0; i < array.length(); i++) {
            results.add(new Result(array.getJSONObject(i)));
        }
        next = json.optString("next");
    }

    public List<Result> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }
}
