/*
 * Holds the flow until storage or image-reading permission is granted, then opens Notice. Each
 * button tap checks the permissions for the running API level. If any is missing, it requests them
 * and stays on this screen, so the user taps again after granting. onRequestPermissionsResult only
 * records whether the read permission was granted, under AppKeys.permission in preferences, and
 * does not navigate.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

import app.media.AppKeys;

public class Policy_Clarification extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    TextView permissionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy__clarification);

        preferences = getSharedPreferences(AppKeys.appVersionCode, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        permissionButton = findViewById(R.id.Permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when everything is already granted; a tap that triggers
                // a request gets false, so a later tap is what advances.
                if (checkPermissions()) {
                    Intent intent = new Intent(Policy_Clarification.this, Notice.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    boolean checkPermissions() {
        // Storage permissions apply up to API 31, READ_EXTERNAL_STORAGE alone on 32 and
        // READ_MEDIA_IMAGES from 33.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            boolean writeDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean readDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            if (writeDenied || readDenied) {
                // Request code 31 tells onRequestPermissionsResult that the results array holds
                // write first, then read.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 31);
                return false;
            }
        } else {
            // On API 32 this resolves to READ_EXTERNAL_STORAGE and from 33 to READ_MEDIA_IMAGES;
            // both share request code 33.
            String readImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            boolean readDenied = ContextCompat.checkSelfPermission(this, readImages) != PackageManager.PERMISSION_GRANTED;
            if (readDenied) {
                ActivityCompat.requestPermissions(this, new String[]{readImages}, 33);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        switch (requestCode) {
            case 33: {
                // Only one permission was requested under this code, so index 0 holds its result;
                // an empty results array counts as denied.
                preferencesEditor.putBoolean(AppKeys.permission, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
            }
            case 31: {
                // Only the read permission decides the stored result
                if (grantResults.length <= 0) {
                    // An empty results array, as when the request is interrupted, counts as
                    // denied.
                    preferencesEditor.putBoolean(AppKeys.permission, false);
                } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    preferencesEditor.putBoolean(AppKeys.permission, false);
                } else {
                    preferencesEditor.putBoolean(AppKeys.permission, true);
                }
                break;
            }
            default:
                // Unknown request codes return before apply, so nothing is written to preferences.
                return;
        }
        preferencesEditor.apply();
        preferencesEditor.commit();
    }
}
