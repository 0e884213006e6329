/*
 * Full-screen viewer for the one GIF named by the url extra of its launch intent. Loading needs
 * storage or media permission. A granted flag in SharedPreferences skips the check; otherwise the
 * live permission is checked and requested if missing. The request's answer is written back into
 * that flag, and when it reads true the GIF is loaded through GifLoader. Its ready URI is then
 * shown with Glide as an animated GIF, with the source data cached on disk.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

import app.media.AppKeys;
import app.media.GifLoader;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MainActivityofviewclick extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private ImageView gifView;
    private String url;


    /**
     * Opened under the name AppKeys.appVersionCode; it holds the permission flag across launches.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    private void loadGif() {

        // The anonymous loader is not kept in a field; its own code decides when onStart and
        // onGifUriReady run.
        new GifLoader<MainActivityofviewclick>(
                MainActivityofviewclick.this,
                MainActivityofviewclick.this.getApplicationContext().getPackageName(),
                url
        ) {
            @Override
            public void onStart() {

            }

            @Override
            public void onGifUriReady(Uri uri) {
                // A null URI leaves the view empty.
                if (uri == null) {
                    return;
                }
                Glide.with(MainActivityofviewclick.this)
                        .load(uri)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(gifView);
            }
        };
    }

    private void loadOrRequestPermission() {
        // Decides from the flag stored by onRequestPermissionsResult; without it the live
        // permission state is checked and requested.
        // A permission already held loads at once; otherwise the result callback loads the GIF
        // once the flag is stored as granted.
        if (prefs.getBoolean(AppKeys.permission, false)) {
            loadGif();
        } else if (requestStoragePermission()) {
            loadGif();
        }
    }

    /**
     * Returns true only when everything needed at this API level is already held. False means a
     * request has started, and its answer goes to onRequestPermissionsResult.
     */
    boolean requestStoragePermission() {

        // S is API 31. Up to 31, write and read storage are requested under code 31. API 32 asks
        // for read storage alone, under code 33.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            boolean writeDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

            boolean readDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            // Both permissions are requested even when only one is missing.
            if (writeDenied || readDenied) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 31);
                return false;
            }
        } else {
            // API 33 and up ask only for READ_MEDIA_IMAGES, API 32 for READ_EXTERNAL_STORAGE, under code 33.
            String readImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            boolean readDenied = ContextCompat.checkSelfPermission(this, readImages) != PackageManager.PERMISSION_GRANTED;
            if (readDenied) {
                ActivityCompat.requestPermissions(this,
                        new String[]{readImages}, 33);
                return false;
            }
        }

        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the GIF is shown and hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );


        setContentView(R.layout.activity_main_view_click);
        gifView = findViewById(R.id.gif_view);

        prefs = getSharedPreferences(AppKeys.appVersionCode, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Intent intent = getIntent();
        // The launching intent must carry a non-null url extra; it is trimmed before use.
        url = intent.getStringExtra("url").trim();
        // This needs prefs, prefsEditor and url already set, which is why it comes last.
        loadOrRequestPermission();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 31 is the two-permission request from requestStoragePermission, whose results
            // follow the order write, then read.
            case 31: {
                // For example, results {denied, granted} store true, {granted, denied} store false
                // and {granted, granted} store true. An empty array, as after a cancelled request,
                // stores false.
                if (grantResults.length > 0) {
                    // The second result decides once the first one is denied
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        prefsEditor.putBoolean(AppKeys.permission, grantResults[1] == PackageManager.PERMISSION_GRANTED);

                    } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        prefsEditor.putBoolean(AppKeys.permission, false);

                    } else {
                        prefsEditor.putBoolean(AppKeys.permission, true);

                    }

                } else {
                    prefsEditor.putBoolean(AppKeys.permission, false);

                }

            }
            break;
            // Code 33 is the one-permission request, so only the first result counts.
            case 33: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        prefsEditor.putBoolean(AppKeys.permission, true);

                    } else {
                        prefsEditor.putBoolean(AppKeys.permission, false);

                    }

                } else {
                    prefsEditor.putBoolean(AppKeys.permission, false);

                }

            }
            break;
            default:
                // An unknown request code returns before anything is saved or loaded.
                return;
        }
        // Either call updates the in-memory values at once, so the read below sees the new flag.
        prefsEditor.apply();
        prefsEditor.commit();
        // Only a grant loads the GIF; a denial leaves the view empty with no message.
        if (prefs.getBoolean(AppKeys.permission, false)) {
            loadGif();
        }

    }


}
