/*
 * Sets up the application before any activity runs. It installs multidex support, configures the
 * Tenor API client and calls setEnabled(false) on the settings registry's HTTP handler. It then
 * starts the mobile ads SDK, caps ad content at the teen rating and creates the app-open ad
 * manager.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.network.ApiService;
import com.tenor.android.core.network.IApiClient;

import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.manager.AppOpenManager;

import androidx.multidex.MultiDex;

import settings.SettingsManager;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext so that secondary dex files are loadable before onCreate
        // touches classes in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ApiService.IBuilder builder = new ApiService.Builder<>(this, IApiClient.class);
        builder.apiKey("YOUR_TENOR_API_KEY");

        // This call comes before ApiClient.init, so the HTTP handler gets its setEnabled(false)
        // call before the client is initialised.
        SettingsManager.getRegistry(this).getHttp().setEnabled(false);
        ApiClient.init(this, builder);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The builder starts from the current configuration, so only the maximum rating changes;
        // requests made after setRequestConfiguration use the T cap.
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder().setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        // Created for what its constructor does; the reference is not stored.
        new AppOpenManager(this);


    }
}
