/*
 * Displays one saved GIF whose file path arrives as the "gifpath" intent extra, decoded by Glide
 * with source caching, and offers back, delete and share actions. The path is copied into
 * SearchActivity's static gifPath. Delete and the share chooser read that static field, while
 * shareGifToPackage reads this screen's own field. Sharing exposes the file through a FileProvider
 * whose authority is the package name plus ".provider". The file goes straight to one of three
 * hard-coded app packages, or through a chooser when that app is missing or the more button is
 * used.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ads.AdAvailabilityChecker;

public class ViewGifActivity extends AppCompatActivity {
    ImageView gifView;
    /**
     * Overwritten in onCreate by the extra, which can be null.
     */
    String gifPath="";
    ImageView backButton, deleteButton;
    ImageView facebookButton, whatsappButton, twitterButton, moreButton;

    AdAvailabilityChecker adConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_gif);
        adConfig = new AdAvailabilityChecker();
        adConfig.init(getApplicationContext());
        gifView = findViewById(R.id.view_gif);
        backButton = findViewById(R.id.backbtn);
        facebookButton = findViewById(R.id.btnshare_fb);
        whatsappButton = findViewById(R.id.btnshare_whats);
        twitterButton = findViewById(R.id.btnshare_twitter);
        moreButton = findViewById(R.id.btnshare_more);
        deleteButton = findViewById(R.id.deletebtn);
        gifPath = getIntent().getExtras().getString("gifpath");
        // The path is stored in the static SearchActivity.gifPath; delete and the general share
        // read the path from there, not from this screen's gifPath.
        SearchActivity.gifPath = gifPath;

        // A missing extra leaves gifPath null, so nothing is loaded and the view stays empty.
        if (gifPath != null){
            Glide.with(getApplicationContext())
                    .load(gifPath)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(gifView);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGifToPackage("com.facebook.orca");
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGifToPackage("com.whatsapp");
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGifToPackage("com.twitter.android");
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openShareChooser();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects null, empty and the literal text "null". The screen closes only when
                // File.delete returns true, so a failed or throwing delete leaves it open with no
                // message.
                if (SearchActivity.gifPath != null && !SearchActivity.gifPath.isEmpty() && !SearchActivity.gifPath.equals("null")){
                    try {
                        File file = new File(SearchActivity.gifPath);
                        if (file.delete()){
                            finish();
                        }
                    }catch (Exception e){}
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * When the package is installed, the file is first read line by line as text and printed to
     * standard output; the share does not use that output. The send intent then carries a
     * store-link text and the file's content URI. A missing package falls back to
     * openShareChooser, and exceptions from FileProvider or startActivity are only logged.
     */
    private void shareGifToPackage(String packageName) {

        if (isPackageInstalled(packageName)) {
            File mediaFile = new File(gifPath);
            InputStream inputStream = null;
            BufferedReader reader = null;
            try {
                inputStream = new FileInputStream(gifPath);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                System.out.println(builder.toString());
                System.out.println("\nDone!");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Share Cool gifs using Gif app download link below : https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider",
                        mediaFile));
                intent.setType("image/*");
                // setPackage limits resolution to that one app, so no chooser appears.
                intent.setPackage(packageName);
                startActivity(intent);

            } catch (Exception e) {
                Log.e("FILE PROVIDER:", "" + e.getMessage());
            }
        } else {
            openShareChooser();
        }
    }

    /**
     * Follows the same read-and-print step and intent as shareGifToPackage, but uses the static
     * SearchActivity.gifPath and a chooser titled "Share GIF". Unlike that method, it does not
     * catch failures from getUriForFile or startActivity.
     */
    private void openShareChooser() {
        File file = new File(SearchActivity.gifPath);
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(SearchActivity.gifPath);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            System.out.println(builder.toString());
            System.out.println("\nDone!");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Share Cool gifs using Gif app download link below : https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider",
                file));

        startActivity(Intent.createChooser(shareIntent, "Share GIF"));
    }

    /**
     * The package counts as installed if its package info can be fetched; NameNotFoundException
     * means it is absent.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
