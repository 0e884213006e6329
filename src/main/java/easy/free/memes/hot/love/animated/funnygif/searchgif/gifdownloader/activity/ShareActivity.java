/*
 * Downloads a GIF from the URL passed as the "imageUri" extra, then lets the user share the saved
 * file. With the extra equal to "Downloaded" it skips the download and opens straight on the share
 * buttons. Otherwise a Downloader job writes the file into a MyGIF folder, reports progress, swaps
 * the downloading layout for the share layout on completion, and may show an interstitial ad. The
 * path is kept in the static SearchActivity.gifPath, which is set before the download, replaced by
 * the gallery path afterwards, and read by every share action. The share actions send that file
 * either to one app package or through a system chooser.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

import app.media.GifFiles;

import t2.ActionListener;
import t2.DownloadError;
import t2.DownloadListener;
import t2.Downloader;
import t2.DownloadProgress;
import t2.PauseListener;
import t2.ProgressListener;
import t2.StartListener;

import ads.AdAvailabilityChecker;
import ads.AdManager;
import ads.NativeAdLoader;

import dialog.LoadingDialog;

/**
 * Share screen whose layout starts in the downloading state; onCreate wires the download callbacks
 * and the share buttons, and onDestroy tears down the running job and the pending ad runnable.
 */
public class ShareActivity extends AppCompatActivity {
    ProgressBar progressBar;
    TextView downloadText, downloadingText;
    LoadingDialog loadingDialog;
    public AdManager adManager;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so runnables posted from background threads run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Holds the id returned by Downloader for cancellation in onDestroy. When the screen opens
     * with "Downloaded" it is never assigned and keeps its default of 0.
     */
    int downloadId;
    /**
     * Supplies the ad gates used here: whether ads, native ads and interstitials are allowed, plus
     * the counter that must be 0 before an interstitial is shown.
     */
    AdAvailabilityChecker settings;
    LinearLayout downloadingLayout, shareLayout;
    ImageView backButton;
    RelativeLayout homeButton, myGifButton;
    ImageView facebookButton, whatsAppButton, twitterButton, moreButton;
    RelativeLayout nativeFrame;
    FrameLayout nativeAdContainer;
    private NativeAdLoader nativeAdLoader;
    /**
     * Started only from onDownloadComplete, after the loading dialog has been shown. The task's
     * only work is to schedule the interstitial, so the dialog stays visible until that scheduled
     * code runs.
     */
    @SuppressLint("StaticFieldLeak")
    class ShowAdTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the thread pool but does not touch the ad itself. It posts to the main-thread
         * handler and returns null at once, so the post-execute step has nothing to wait for.
         */
        protected Void doInBackground(Void[] voidArr) {
            // The runnable fires 1000 ms later on the main thread. It can be dropped before then
            // by removeCallbacksAndMessages in onDestroy.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {


                        // Uses the shared static interstitialAd, so it shows whatever ad AdManager
                        // last loaded. The full-screen callback is attached right after this call,
                        // before control returns to the main looper.
                        AdManager.interstitialAd.show(ShareActivity.this);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Both outcomes clear the shared interstitialReady flag. Only a dismissal loads
                        // a fresh interstitial for the next show.
                        AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                AdManager.interstitialReady = false;
                                adManager.loadInterstitial(getApplicationContext());
                            }

                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.interstitialReady = false;
                            }
                        });
                        return;

                    } catch (Exception e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }, 1000);
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
        }
    }








    /**
     * Static entry point used by the "more" button; it only forwards to the instance method that
     * opens the system chooser.
     */
    static void shareMore(ShareActivity activity) {
        activity.openShareChooser();
    }

    /**
     * Static entry point used by the per-app buttons; it forwards the target package id to
     * sendToPackage.
     */
    static void shareToPackage(ShareActivity activity, String packageName) {
        activity.sendToPackage(packageName);
    }


    @Override
    protected void onDestroy() {
        // A download still running and the pending ad runnable must not reach the closed screen.
        Downloader.cancel(downloadId);
        // Passing null removes every callback and message on this handler, including a ShowAdTask
        // runnable that has not yet fired.
        handler.removeCallbacksAndMessages(null);
        loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Opens a chooser for the file at SearchActivity.gifPath, so that path must point at a file
     * the FileProvider authority covers. Both the per-app path and the "more" button end up here.
     */
    private void openShareChooser() {
        File file = new File(SearchActivity.gifPath);
        FileInputStream fileInputStream=null;
        BufferedReader reader=null;
        try {
            // Reads the file line by line and prints the text to standard output. An IOException
            // is only printed, and the sharing below goes ahead either way.
            fileInputStream = new FileInputStream(SearchActivity.gifPath);
            reader  = new BufferedReader(new InputStreamReader(fileInputStream));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            System.out.println(sb.toString());
            System.out.println("\nDone!");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fileInputStream!=null)
                    fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if(reader!=null)
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The intent carries two extras: a text with the store link built from this app's package
        // name, and the GIF as a content stream.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Share Cool gifs using Gif app download link below : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        // The second setType replaces the first, so the chooser intent goes out as image/* with
        // the file attached as a stream.
        intent.setType("image/*");
        // The authority is this app's package name plus ".provider". getUriForFile throws
        // IllegalArgumentException if the file lies outside the paths that provider exposes, and
        // nothing here catches it.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file));
        startActivity(Intent.createChooser(intent, "Share GIF"));
    }

    /**
     * Only NameNotFoundException is taken as "not installed".
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            // The flag only adds activity details to the result; for this check only whether the
            // call throws matters.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends the GIF directly to one app when it is installed, and otherwise falls back to the
     * chooser. The file is read and printed first, just as in openShareChooser.
     */
    private void sendToPackage(String packageName) {
        if (isPackageInstalled(packageName)) {
            File file = new File(SearchActivity.gifPath);
            FileInputStream fileInputStream=null;
            BufferedReader reader=null;
            try {
                fileInputStream = new FileInputStream(SearchActivity.gifPath);
                reader  = new BufferedReader(new InputStreamReader(fileInputStream));

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
                System.out.println("\nDone!");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(fileInputStream!=null)
                        fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if(reader!=null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Share Cool gifs using Gif app download link below : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file));
                intent.setType("image/*");
                // Restricting the intent to one package means startActivity throws if that app has
                // no matching activity. The catch below logs that and does nothing else.
                intent.setPackage(packageName);
                startActivity(intent);
            } catch (Exception exception) {
                Log.e("FILE PROVIDER:", "" + exception.getMessage());
            }

        } else {
            // When the target app is missing, the user still gets a share sheet instead of no
            // response.
            openShareChooser();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly before the default back handling, which would otherwise just finish
        // the activity itself.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_next);
        // The extra must be present, because imageUri.equals is called later without a null check.
        // The value is either a download URL or the literal "Downloaded".
        String imageUri = getIntent().getStringExtra("imageUri");
        settings = new AdAvailabilityChecker();
        adManager = new AdManager();
        settings.init(getApplicationContext());
        loadingDialog = new LoadingDialog(ShareActivity.this);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        nativeFrame = findViewById(R.id.native_frame);


        // The native ad frame is hidden unless ads in general and native ads both pass the
        // settings checks.
        if (settings.isAdAllowed(getApplicationContext())) {
            if (settings.isNativeAdAllowed(getApplicationContext())) {
                nativeAdLoader = new NativeAdLoader(this, this);
                nativeAdLoader.load();
                try {
                    // Loading into the container is skipped when the unit id equals "ABC". In that
                    // case the frame stays visible, but nothing is loaded into it.
                    if (!nativeAdLoader.getAdUnitId().equals("ABC")) {
                        nativeAdLoader.loadInto(this, nativeAdContainer, nativeFrame, nativeAdLoader.getAdUnitId());
                    }
                } catch (Exception e) {
                    // A failure while loading only hides the frame and does not stop the rest of
                    // onCreate.
                    nativeFrame.setVisibility(View.GONE);
                }
            } else {
                nativeFrame.setVisibility(View.GONE);
            }
        } else {
            nativeFrame.setVisibility(View.GONE);
        }
        // The screen starts with the downloading layout shown and the share layout hidden. Each
        // branch below decides when to swap them.
        downloadingLayout = findViewById(R.id.downloading_layout);
        downloadingLayout.setVisibility(View.VISIBLE);
        shareLayout = findViewById(R.id.shareLyout);
        shareLayout.setVisibility(View.GONE);
        // Only a real URL starts a download. "Downloaded" means the file already exists at
        // SearchActivity.gifPath, so the share layout is shown right away.
        if (!imageUri.equals("Downloaded")) {
            progressBar = findViewById(R.id.customProgress);
            downloadText = findViewById(R.id.txt_download);
            downloadingText = findViewById(R.id.txt_downloading);
            // Names the file by current time in milliseconds, so a time of 123 gives Gif_123.gif.
            // Two downloads within the same millisecond would get the same name.
            String fileName = "Gif_" + System.currentTimeMillis() + ".gif";
            // Resets the static target folder on each download and creates it before the path
            // below is used.
            GifFiles.picturesFolder = GifFiles.getGifDirectory(this) + File.separator + "MyGIF";

            GifFiles.createPictureFolder();
            // gifPath is published before the download starts, so the share buttons already point
            // at the target file even before it is complete.
            SearchActivity.gifPath = GifFiles.picturesFolder + "/" + fileName;
            // build, the listener setters and start are chained; start returns the id that is kept
            // for cancellation.
            downloadId = Downloader.download(imageUri,
                    GifFiles.picturesFolder,
                    fileName).build().setOnStartListener(new StartListener() {
                @Override
                public void onStart() {
                }
            }).setOnPauseListener(new PauseListener() {
                @Override
                public void onPause() {
                }
            }).setOnActionListener(new ActionListener() {


            }).setOnProgressListener(new ProgressListener() {

                @Override
                public void onProgress(DownloadProgress downloadProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                    downloadText.setVisibility(View.GONE);
                    downloadingText.setVisibility(View.VISIBLE);
                    // Both byte counts are narrowed to int before the percentage is taken. For
                    // example, 512000 of 1024000 bytes gives 50. A total of 0 with 0 current bytes
                    // gives NaN, which the int cast turns into 0.
                    int currentBytes = (int) downloadProgress.currentBytes;
                    int totalBytes = (int) downloadProgress.totalBytes;
                    int percent = (int) ((((float) currentBytes) * 100.0f) / ((float) totalBytes));
                    progressBar.setProgress(percent);
                }

            }).start(new DownloadListener() {

                @Override
                public void onError(DownloadError error) {
                    // On error the screen only shows a toast; the downloading layout stays up and
                    // the share layout remains hidden.
                    Toast.makeText(ShareActivity.this, "Download Error", Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onDownloadComplete() {
                    progressBar.setVisibility(View.GONE);
                    downloadText.setVisibility(View.VISIBLE);
                    downloadingText.setVisibility(View.GONE);

                    // The layouts swap first, so the share buttons are visible while any ad is
                    // prepared.
                    downloadingLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.VISIBLE);
                    // The interstitial is shown only when the counter is 0 and both allow checks
                    // pass. The dialog is shown here and closed by the ShowAdTask runnable.
                    if (settings.getAdCounter(getApplicationContext()) == 0) {
                        if (settings.isAdAllowed(getApplicationContext())) {
                            if (settings.isInterstitialAllowed(getApplicationContext())) {
                                loadingDialog.show();
                                new ShowAdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                    // saveToGallery returns the path that later shares should use. Replacing
                    // gifPath here makes every share after completion use the gallery copy.
                    SearchActivity.gifPath = GifFiles.saveToGallery(ShareActivity.this, SearchActivity.gifPath);
                    Toast.makeText(ShareActivity.this, "File Downloaded" + SearchActivity.gifPath, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The already-downloaded case shows only the share layout; progressBar and the
            // download texts stay unassigned.
            downloadingLayout.setVisibility(View.GONE);

            shareLayout.setVisibility(View.VISIBLE);
        }

        backButton = findViewById(R.id.btnbackk);
        homeButton = findViewById(R.id.homebtn);
        myGifButton = findViewById(R.id.mygifbtn);
        facebookButton = findViewById(R.id.btnshare_fb);
        whatsAppButton = findViewById(R.id.btnshare_whats);
        twitterButton = findViewById(R.id.btnshare_twitter);
        moreButton = findViewById(R.id.btnshare_more);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // An existing MainActivity is brought forward and the activities above it are
                // cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        myGifButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MyGifActivity.class);
                startActivity(intent);
            }
        });

        // Each of the three app buttons passes a fixed package id. If that package is not
        // installed, the button falls back to the chooser.
        facebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShareActivity.shareToPackage(ShareActivity.this, "com.facebook.orca");
            }
        });
        whatsAppButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShareActivity.shareToPackage(ShareActivity.this, "com.whatsapp");
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShareActivity.shareToPackage(ShareActivity.this, "com.twitter.android");
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShareActivity.shareMore(ShareActivity.this);
            }
        });

    }
}
