package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;

/**
 * Shows the privacy policy: what the app stores on the device and what it fetches and shows.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // back_btn must exist in this layout. A tap only finishes this screen and returns to the
        // one that opened it.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
