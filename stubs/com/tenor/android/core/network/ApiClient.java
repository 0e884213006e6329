// Stand-in for the Tenor core SDK's ApiClient: keeps the API key, reads the API base URL from the
// manifest meta-data "tenor_api_base" and runs the GIF API requests (search, trending tags, search
// suggestions) over HTTPS on a background thread, answering on the main thread.
package com.tenor.android.core.network;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tenor.android.core.model.impl.Tag;
import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.response.impl.GifsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiClient {

    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();

    private static String apiKey;
    private static String baseUrl;

    public interface Callback<T> {
        void onSuccess(T response);

        void onFailure(BaseError error);
    }

    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    public static void init(Context context, ApiService.IBuilder builder) {
        apiKey = builder.getApiKey();
        try {
            baseUrl = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("tenor_api_base");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One page of GIFs whose title or tags hold every word of the query; an empty pos asks for the
     * first page.
     */
    public static void search(Context context, String query, int limit, String pos,
                              Callback<GifsResponse> callback) {
        get(context, "search", GifsResponse::new, callback,
                "q", query, "limit", String.valueOf(limit), "pos", pos);
    }

    /**
     * The trending tags; a null locale leaves the language to the server.
     */
    public static void getTags(Context context, String locale, Callback<List<Tag>> callback) {
        get(context, "tags", json -> {
            JSONArray array = json.getJSONArray("tags");
            List<Tag> tags = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                tags.add(new Tag(array.getJSONObject(i)));
            }
            return tags;
        }, callback, "locale", locale);
    }

    /**
     * Related searches for the query.
     */
    public static void getSearchSuggestions(Context context, String query, int limit,
                                            Callback<List<String>> callback) {
        get(context, "search_suggestions", json -> {
            JSONArray array = json.getJSONArray("results");
            List<String> suggestions = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                suggestions.add(array.getString(i));
            }
            return suggestions;
        }, callback, "q", query, "limit", String.valueOf(limit));
    }

    /**
     * GETs base URL + path with the key and the given name/value pairs (null values left out).
     */
    private static <T> void get(Context context, String path, Parser<T> parser, Callback<T> callback,
                                String... params) {
        StringBuilder url = new StringBuilder(baseUrl).append(path).append("?key=").append(encode(apiKey));
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                url.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
            }
        }
        Executor main = ContextCompat.getMainExecutor(context);
        NETWORK.execute(() -> {
            try {
                T response = parser.parse(new JSONObject(fetch(url.toString())));
                main.execute(() -> callback.onSuccess(response));
            } catch (IOException | JSONException e) {
                main.execute(() -> callback.onFailure(new BaseError(e.getMessage())));
            }
        });
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
        }
        return body.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
