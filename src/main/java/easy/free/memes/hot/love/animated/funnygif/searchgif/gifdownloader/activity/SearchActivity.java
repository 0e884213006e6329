/*
 * Shows a two-column staggered grid of GIF search results for the query passed in the intent under
 * "KEY_QUERY". Results come through a search requester in pages of 18, and it reports back through
 * onResultsLoaded or onError. A downward scroll near the end requests the next page using the
 * stored nextPos cursor, and the loading flag keeps page requests one at a time. Tapping a
 * suggestion replaces this screen with a new search. On creation it also asks for storage or media
 * permission, saves the answer in shared preferences, and may show a preloaded interstitial ad
 * after one second behind a loading dialog.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.tenor.android.core.model.impl.Result;
import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.response.impl.GifsResponse;
import com.tenor.android.core.util.AbstractLayoutManagerUtils;
import com.tenor.android.core.util.AbstractListUtils;
import com.tenor.android.core.util.AbstractUIUtils;
import com.tenor.android.core.weakref.WeakRefOnScrollListener;
import com.tenor.android.core.widget.adapter.AbstractRVItem;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.widget.TenorStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.media.AppKeys;
import app.ui.suggestion.SuggestionViewHolder;
import decoration.SpacingItemDecoration;
import item.ResultItem;
import ui.adapter.GifListAdapter;
import callback.SearchCallback;
import dialog.LoadingDialog;
import ads.AdAvailabilityChecker;
import ads.AdManager;
import requester.SearchRequester;
import tenorapi.TenorSearchRequester;

/**
 * Acts as the SearchCallback handed to the requester, so every page of results or error comes back
 * into this screen with the same next flag that started the request.
 */
public class SearchActivity extends AppCompatActivity implements SearchCallback {

    // presents search results
    private RecyclerView recyclerView;

    // displays current search query
    private TextView queryText;

    // closes this screen
    private ImageView backButton;

    // adapter for recyclerview
    private GifListAdapter<SearchActivity> adapter;

    // custom layoutmanager
    private TenorStaggeredGridLayoutManager layoutManager;

    // tenor api integration
    private SearchRequester searchRequester;

    // current query search text
    private String query;

    // internally keeps track of network call status
    private boolean loading;

    // position of the next page of results
    private String nextPos = "";

    // stores the result of the permission request
    SharedPreferences prefs;
    /**
     * A single editor is kept for the screen's lifetime, and onRequestPermissionsResult writes the
     * permission flag through it.
     */
    SharedPreferences.Editor prefsEditor;

    // last created search screen
    public static Activity currentActivity;

    public static String currentQuery = "";

    // path of the GIF on screen (ShareActivity, ViewGifActivity)
    public static String gifPath;

    /**
     * Must be initialised with the application context before getAdCounter or canShowAd is called
     * on it.
     */
    AdAvailabilityChecker adConfig;

    /**
     * Reloads the interstitial after the shown one is dismissed.
     */
    public AdManager interstitialHelper;

    /**
     * Covers the one-second wait before the ad. It is dismissed once the ad is shown, when showing
     * throws, or in onDestroy.
     */
    LoadingDialog loadingDialog;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it,
     * including the one posted from the background task, run on the main thread.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        prefs = getSharedPreferences(AppKeys.appVersionCode, MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Overwritten by every new search screen, so it holds only the most recent one, and
        // cleared when that screen is destroyed.
        currentActivity = SearchActivity.this;

        // Runs before the query check, so the permission prompt appears even when the screen
        // returns early for an empty query.
        requestMediaPermissions();

        adConfig = new AdAvailabilityChecker();
        interstitialHelper = new AdManager();

        // This init has to come before the ad check just below it.
        adConfig.init(getApplicationContext());
        loadingDialog = new LoadingDialog(this);

        // The interstitial is shown only when the ad counter is 0, ads are allowed and an ad is
        // already loaded and marked ready. The loading dialog covers the wait.
        if ((adConfig.getAdCounter(getApplicationContext()) == 0) && adConfig.canShowAd(getContext())) {
            if (AdManager.interstitialAd != null && AdManager.interstitialReady) {
                loadingDialog.show();
                SearchTask searchTask = new SearchTask();
                // The task only posts a delayed runnable to the handler; the ad itself is shown on
                // the main thread.
                searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        queryText = findViewById(R.id.as_tv_query);
        recyclerView = findViewById(R.id.as_rv_recyclerview);
        backButton = findViewById(R.id.as_ib_back);

//      close this screen on click
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

//      get query
        query = getIntent().getStringExtra("KEY_QUERY").trim();
        if (!TextUtils.isEmpty(query)) {
            queryText.setText(query);
        } else {
            return;
        }

        // The requester receives this activity as its callback.
        searchRequester = new TenorSearchRequester(this);

        adapter = new GifListAdapter<>(SearchActivity.this);
        // A tap on a suggestion starts a fresh search screen with the suggestion's title as the
        // query and finishes this one, so the back stack does not grow with each suggestion.
        adapter.setPivotCallback(new SuggestionViewHolder.OnSuggestionClickListener() {
            @Override
            public void onItemClick(int position, String suggestionQuery, String title) {

                Intent i = new Intent(SearchActivity.this, SearchActivity.class);
                i.putExtra("KEY_QUERY", title);
                startActivity(i);
                finish();

            }
        });
        adapter.setSearchQuery(query);
        // Two columns laid out vertically.
        layoutManager = new TenorStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Adds a 4 dp gap between items, converted to pixels for this display.
        recyclerView.addItemDecoration(new SpacingItemDecoration(AbstractUIUtils.dpToPx(this, 4.0f)));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new WeakRefOnScrollListener<SearchActivity>(SearchActivity.this) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger another page.
                if (dy > 0) {
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    int lastVisiblePosition = AbstractLayoutManagerUtils.findLastVisibleItemPosition(layoutManager);
                    int spanCount = AbstractLayoutManagerUtils.getSpanCount(recyclerView.getLayoutManager());
                    // The next page is requested once fewer than three rows remain below the last
                    // visible item. Example with 2 spans: 40 items and last visible position 30
                    // gives 40 > 36, so it returns; at position 34, 40 > 40 is false and the next
                    // page loads.
                    if (loading || itemCount > lastVisiblePosition + spanCount * 3) {
                        return;
                    }
                    // Set before the request so later scroll events don't start a second page
                    // request; it is cleared in onResultsLoaded and onError.
                    loading = true;
                    // next = true appends a page at the stored nextPos instead of restarting.
                    search(query, true);
                }
            }

        });

//      search api invocation for search activity
        search(query, false);

    }


//    search and show search results
    private void search(String query, boolean next) {
        // A fresh search resets the cursor, empties the list and puts the suggestion row back at
        // the top before the first page arrives.
        if (!next) {
            nextPos = "";
            adapter.clearList();
            adapter.addSearchPivot();
        }
        if (!TextUtils.isEmpty(query)) {
            // Asks for 18 results starting at nextPos, which is empty for the first page. The next
            // flag travels with the request and comes back in the callback.
            searchRequester.request(query, 18, nextPos, next);
        }
    }

    /**
     * Returns whether the permissions were already granted at call time. The user's answer arrives
     * later in onRequestPermissionsResult under request code 31 or 33, matching the branch taken
     * here.
     */
    boolean requestMediaPermissions() {
        boolean permissionGranted = true;

        // Up to API 31 the legacy storage pair is requested, on 32 only the read permission, and
        // from 33 only media images.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            boolean writeDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean readDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            if (writeDenied || readDenied) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 31);

                permissionGranted = false;
            }
        } else {
            String readImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            boolean readDenied = ContextCompat.checkSelfPermission(this, readImages) != PackageManager.PERMISSION_GRANTED;
            if (readDenied) {
                ActivityCompat.requestPermissions(this, new String[]{readImages}, 33);

                permissionGranted = false;
            }
        }

        return permissionGranted;
    }

    /**
     * Wraps each result of one page as an adapter item; an empty result list gives an empty item
     * list.
     */
    private static List<AbstractRVItem> toItems(List<Result> results) {
        List<AbstractRVItem> list = new ArrayList<>();
        if (AbstractListUtils.isEmpty(results)) {
            return list;
        }
        for (int i = 0; i < results.size(); i++) {
            Result result = results.get(i);
            // The relative position is the index within this page only, so it restarts at 0 on
            // every page: the first item of page two also gets 0.
            list.add(new ResultItem(
                    2,
                    result
            ).setRelativePosition(i));
        }
        return list;
    }

    @Override
    public void onResultsLoaded(GifsResponse response, boolean next) {
        // Stores the cursor for the following page before the items are inserted.
        nextPos = response.getNext();
        List<AbstractRVItem> items = toItems(response.getResults());
        // The next flag tells the adapter whether this page follows earlier ones or is the first
        // page after a cleared list.
        adapter.insert(items, next);
        // Clearing the flag lets the scroll listener ask for another page.
        loading = false;
    }

    @Override
    public void onError(BaseError error, boolean next) {
        // The no-results state is shown only for a first page. A failed follow-up page leaves the
        // results already shown in place.
        if (!next) {
            adapter.showNoResults();
        }
        loading = false;
    }

    @Override
    public Context getContext() {
        // Returns the base context, which is what canShowAd receives above.
        return getBaseContext();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // The pending ad runnable is dropped with the dialog that waits for it.
        handler.removeCallbacksAndMessages(null);
        loadingDialog.dismiss();
        // The static field is cleared only if it still points here. A suggestion tap starts the
        // new screen before this one finishes, so the newer screen may already have replaced it.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 31 and 33 match those used in requestMediaPermissions.
        switch (requestCode) {
            case 31: {
                if (grantResults.length > 0) {
                    // the read permission result decides
                    if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        prefsEditor.putBoolean(AppKeys.permission, false);
                    } else {
                        prefsEditor.putBoolean(AppKeys.permission, true);
                    }
                } else {
                    prefsEditor.putBoolean(AppKeys.permission, false);
                }
            }
            break;
            case 33: {
                // Code 33 requests one permission, so its result is at index 0; no result counts
                // as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prefsEditor.putBoolean(AppKeys.permission, true);
                } else {
                    prefsEditor.putBoolean(AppKeys.permission, false);
                }
            }
            break;
            // Unknown request codes return without writing anything.
            default:
                return;
        }
        // Saves the flag written by whichever case ran.
        prefsEditor.apply();
        prefsEditor.commit();
    }

    @SuppressLint("StaticFieldLeak")
    class SearchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Shows the shared preloaded interstitial over this screen and then drops
                        // the loading dialog.
                        AdManager.interstitialAd.show(SearchActivity.this);
                        if (loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                        AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Marks the shared ad as used, so later screens skip it until a
                                // new one is loaded and marked ready, and starts loading the next
                                // interstitial.
                                AdManager.interstitialReady = false;
                                interstitialHelper.loadInterstitial(getApplicationContext());
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // A failed show also marks the ad as not ready, but nothing
                                // reloads it here.
                                AdManager.interstitialReady = false;

                            }
                        });
                    } catch (Exception e) {
                        // Dismisses the dialog when showing the ad throws, so the screen is not
                        // left covered.
                        if (loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                        // showing the ad failed
                    }
                }
            }, 1000);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }


    }
}
