/*
 * Shows the files saved in the MyGIF folder under the app's GIF directory. loadGifs fills a shared
 * path list from a directory listing, and onCreate and onResume both call it. Each then switches
 * between an empty-state image and a grid whose adapter was given that same list. Refilling the
 * list and calling notifyDataSetChanged therefore updates the grid.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

import java.io.File;
import java.util.ArrayList;

import app.media.GifFiles;

import ui.adapter.GifAdapter;

import ads.AdAvailabilityChecker;

public class MyGifActivity extends Activity {
    ImageView noImageView;
    ImageView backButton;
    GridView gridView;
    GifAdapter gifAdapter;
    /**
     * The same list object is handed to the adapter, so it is refilled in place and never
     * reassigned.
     */
    ArrayList<String> gifPaths;
    AdAvailabilityChecker adHelper;

    String gifFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gif);
        adHelper = new AdAvailabilityChecker();
        adHelper.init(getApplicationContext());
        gifPaths = new ArrayList<String>();

        backButton = findViewById(R.id.back_btn);
        noImageView = findViewById(R.id.img_noimage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyGifActivity.this.finish();
            }
        });
        loadGifs();

        gridView = findViewById(R.id.gifgridview);

        // Emptiness is decided here and again in onResume, which also builds the adapter for a
        // screen that opened empty.
        if (gifPaths.isEmpty()) {
            noImageView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            noImageView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gifAdapter = new GifAdapter(MyGifActivity.this, gifPaths);
            gridView.setAdapter(gifAdapter);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {


        // onCreate has already loaded once, so the first resume reads the same folder again.
        try {
            gifPaths.clear();
            loadGifs();
            // The adapter is built here when onCreate found no files, so files added while away
            // still show up.
            if (gifAdapter == null) {
                gifAdapter = new GifAdapter(MyGifActivity.this, gifPaths);
                gridView.setAdapter(gifAdapter);
            }
            gifAdapter.notifyDataSetChanged();
            noImageView.setVisibility(gifPaths.isEmpty() ? View.VISIBLE : View.GONE);
            gridView.setVisibility(gifPaths.isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            // Any failure during the refresh is logged, and the screen keeps its previous state.
            Log.e("Failed to delete:", "" + e.getMessage());
        }
        super.onResume();
    }

    public void loadGifs() {

        // The path is rebuilt on each call by joining MyGIF with the platform separator.
        gifFolder = GifFiles.getGifDirectory(this) + File.separator + "MyGIF";

        Log.d("Files", "Path: " + gifFolder);
        File directory = new File(gifFolder);
        // listFiles returns null when the folder is missing or unreadable, leaving the list empty.
        // Entries come in no set order and include any subfolders.
        File[] files = directory.listFiles();
        // The list is cleared here too, so callers need not clear it first.
        gifPaths.clear();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {

                Log.e("GIF Files: ", "FileName:" + files[i].getPath());

                gifPaths.add(files[i].getPath());
            }
        }
    }
}
