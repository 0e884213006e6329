// Stand-in for the Tenor core SDK's Result: one GIF of a search reply (id, media URL, size, colour).
package com.tenor.android.core.model.impl;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class Result {
    private final String id;
    private final String url;
    private final int width;
    private final int height;
    private final int color;

    public Result(JSONObject json) throws JSONException {
        id = json.getString("id");
        url = json.getString("url");
        width = json.getInt("width");
        height = json.getInt("height");
        color = Color.parseColor(json.getString("color"));
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The GIF's main colour as a colour int.
     */
    public int getColor() {
        return color;
    }
}
