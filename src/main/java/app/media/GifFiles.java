/*
 * Static helpers for storing GIF files: finding a hidden .GIF folder under the app's external
 * cache, creating folders, copying files through file channels, and publishing a copy to a MyGIF
 * folder under the public Pictures directory so the media scanner indexes it. saveToGallery chains
 * ensureDirectory, copyFile and MediaScannerConnection, and falls back to a scan broadcast built
 * from getFileUri. State lives in two static strings: picturesFolder, which callers must set
 * before createPictureFolder, and the cached GIF directory, computed on first request and reused
 * afterward.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class GifFiles {
    public static String picturesFolder;
    /**
     * Set on the first getGifDirectoryOrCreate call and never cleared, so later calls return it
     * without touching the file system, even if the folder has since been removed.
     */
    private static String cachedDirectory;

    public GifFiles() {
    }

    public static void scanMediaFile(Context context, Uri uri) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(uri);
        context.sendBroadcast(scanFileIntent);
    }

    /**
     * Errors are printed and swallowed, so the caller cannot tell whether the copy worked. Both
     * streams are closed either way.
     */
    public static void copyFile(File src, File dst) {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            // Copies the whole source in one channel transfer starting at byte 0; FileOutputStream
            // has already created or truncated dst.
            inChannel.transferTo(0L, inChannel.size(), outChannel);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static String getGifDirectory(Context context) {
        return getGifDirectoryOrCreate(context, false);
    }

    /**
     * Builds the path external-cache/.GIF on the first call, creating the folder if absent, then
     * returns the cached path on every call.
     */
    public static String getGifDirectoryOrCreate(Context context, boolean create) {
        Context appContext = context.getApplicationContext();

        if (cachedDirectory == null) {
            File file = new File(getExternalCacheDirPath(appContext), ".GIF");
            if (!file.exists()) {
                file.mkdirs();
            }
            cachedDirectory = file.getAbsolutePath();
        }

        return cachedDirectory;
    }

    /**
     * mkdirs also creates missing parents; the absolute path is returned whether or not creation
     * succeeded.
     */
    public static String ensureDirectory(String directory) {
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    public static Uri getFileUri(Context context, String authority, File file) {
        Uri fileUri = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FileProvider needs a provider declared under this authority; for package com.x
                // the authority becomes com.x.provider.
                fileUri = FileProvider.getUriForFile(context, authority + ".provider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }
        } catch (NullPointerException e) {
        }

        return fileUri;
    }

    public static String createPictureFolder() {
        String logTag = "PICTURE Folder";
        // picturesFolder must be assigned first; new File(null) throws NullPointerException.
        File folder = new File(picturesFolder);
        if (!folder.exists()) {
            Log.d(logTag, "Folder doesn\'t exist, creating it...");
            // mkdir creates only the last path element, so the parent folder must already exist.
            boolean result = folder.mkdir();
            Log.d(logTag, "Folder creation " + (result?"success":"failed"));
        } else {
            Log.d(logTag, "Folder already exists.");
        }

        return folder.getAbsolutePath();
    }

    private static String getExternalCacheDirPath(Context context) {
        return context.getExternalCacheDir().getAbsolutePath();
    }

    public static String saveToGallery(final Context context, String file) {
        File sourceFile = new File(file);
        // For source /cache/.GIF/a.gif the target is Pictures/MyGIF/a.gif, and MyGIF is created if
        // missing.
        File targetFile = new File(ensureDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "MyGIF") + File.separator + sourceFile.getName());
        copyFile(sourceFile, targetFile);

        try {
            MediaScannerConnection.scanFile(context, new String[]{targetFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } catch (Exception e) {
            // Reached only if scanFile throws synchronously; the fallback broadcast uses a
            // FileProvider or file URI for the same target.
            scanMediaFile(context, getFileUri(context, context.getPackageName(), targetFile));
        }

        // Because copyFile swallows errors, existence is the only success signal here; a target
        // left from an earlier save also counts as success.
        return targetFile.exists() ? targetFile.getAbsolutePath() : null;
    }
}
