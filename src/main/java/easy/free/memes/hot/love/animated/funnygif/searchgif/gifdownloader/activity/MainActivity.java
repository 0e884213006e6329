/*
 * Entry screen for GIF search. A text field's search action opens SearchActivity with the query,
 * tags load into a list when the device is online, and a button opens the privacy policy. The
 * activity is the ApiCallback for the tag loader, so tags arrive in onTagsLoaded, are wrapped as
 * items and handed to the adapter. Offline, the tag list is never built and a non-cancelable
 * dialog whose only button closes the screen is shown. The back key and backpress both open
 * StartActivity and finish this one.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tenor.android.core.model.impl.Tag;
import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.util.AbstractUIUtils;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.widget.TenorStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import decoration.SpacingItemDecoration;
import item.TagItem;
import callback.ApiCallback;
import ui.adapter.TagListAdapter;
import ads.AdAvailabilityChecker;
import source.TagSource;
import loader.TagLoader;

public class MainActivity extends AppCompatActivity implements ApiCallback {

    public EditText searchField;
    public RecyclerView tagRecyclerView;
    /**
     * Null when onCreate saw no network. onTagsLoaded uses it, which works because the loader that
     * calls back is only created on the online path.
     */
    private TagListAdapter tagAdapter;
    private TagSource tagLoader;
    AlertDialog.Builder dialogBuilder;
    ImageView privacyButton;
    AdAvailabilityChecker adHelper;

    /**
     * Load errors are dropped, and the tag list simply stays as it is.
     */
    @Override
    public void onError(BaseError error) {

    }

    @Override
    public Context getContext() {
        // The base context, not the activity, is what the loader receives here.
        return getBaseContext();
    }

    @Override
    public void onTagsLoaded(List<Tag> tags) {
        List<TagItem> tagItems = new ArrayList<>();
        // Each tag becomes one TagItem, all with the same first argument, 0.
        for (Tag tag : tags) {
            tagItems.add(new TagItem(0, tag));
        }
        tagAdapter.insert(tagItems, false);
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MainActivity.this, StartActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_gif);
        adHelper = new AdAvailabilityChecker();
        adHelper.init(getApplicationContext());
        privacyButton = findViewById(R.id.btn_privacy);
        searchField = findViewById(R.id.am_et_search);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The query is trimmed before its length is checked, so " a " counts as one
                // character and is rejected.
                String search_query = v.getText().toString().trim();

                // A short query shows the error and consumes the event for any editor action, not
                // only search.
                if (search_query.length() < 2) {
                    Toast.makeText(MainActivity.this, getString(R.string.search_error), Toast.LENGTH_LONG).show();

                    return true;

                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the search action launches a search. Other actions with a valid query
                    // return false, so the editor's default handling runs.
                    searchFromEditor(MainActivity.this, search_query);
                    return true;
                }
                return false;
            }
        });

        // Connectivity is checked once, here; the list is not built later if the network comes
        // back.
        if (isNetworkAvailable()) {
            tagRecyclerView = findViewById(R.id.am_rv_tags);
            // 2 dp of spacing is converted to pixels for this display, e.g. 4 px at a density of
            // 2.
            tagRecyclerView.addItemDecoration(new SpacingItemDecoration(
                    AbstractUIUtils.dpToPx(MainActivity.this, 2f)));
            TenorStaggeredGridLayoutManager layoutManager =
                    new TenorStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            tagRecyclerView.setLayoutManager(layoutManager);
            tagAdapter = new TagListAdapter(MainActivity.this);
            tagRecyclerView.setAdapter(tagAdapter);
            tagLoader = new TagLoader(this);

            // Because the loader was given this activity, results come back through onTagsLoaded.
            tagLoader.load(getContext(), null);
        } else {


            // The Material alert theme exists from Lollipop (API 21) on; older versions get the
            // default dialog.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                dialogBuilder = new AlertDialog.Builder(this);
            }
            // Because it is not cancelable, back and outside taps do nothing. Yes is the only way
            // out, and it also finishes the activity.
            dialogBuilder.setTitle("No Internet Available").setMessage("Please Check Your Internet Connection! ")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)

                    .show();
        }
        // Set on both the online and offline paths.
        privacyButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                startActivity(intent);
            }
        });
    }


    /**
     * getActiveNetworkInfo returns null when there is no default network. Connected-or-connecting
     * counts as available, so a link still being set up passes.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    static void searchFromEditor(MainActivity activity, CharSequence query) {
        // Forwards to startSearch on the given activity.
        activity.startSearch(query);
    }

    private void startSearch(CharSequence query) {
        String search_query;

        // A null or empty query is sent as an empty string; any other is trimmed again.
        if (!TextUtils.isEmpty(query)) {
            search_query = query.toString().trim();

        } else {
            search_query = "";
        }

        Intent searchIntent = new Intent(this, SearchActivity.class);
        // The query is carried under the extra key KEY_QUERY.
        searchIntent.putExtra("KEY_QUERY", search_query);
        startActivity(searchIntent);
    }

    /**
     * Same navigation as the back key, but without calling super.onBackPressed.
     */
    public void backpress(View view) {

        Intent intent = new Intent(MainActivity.this, StartActivity.class);
        startActivity(intent);
        finish();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

}
