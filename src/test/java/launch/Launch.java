package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import support.Idle;

/**
 * Plays the host's part: starts the stand-in server, lets Robolectric create the application and
 * the manifest's launcher activity, gives it window focus and runs the main looper; every screen
 * the app opens by itself is printed (class and visible texts) and saved as a PNG under target/.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // Set up before the first activity is built, so the process lifecycle owner exists when
        // the app's first screen is created.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the package has no launcher activity, and the loop then never runs.
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int screen = 0;
        // An intent without an explicit component ends the walk, since no class can be built from
        // it.
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, and window
            // focus is then given as a host would.
            Activity activity = Robolectric.buildActivity(type, next).setup().windowFocusChanged(true).get();
            show(activity, ++screen);
            next = null;
            // The app moves on by itself (splash timer, ad callbacks) within a few seconds, or waits for the user.
            for (int i = 0; i < 100 && next == null; i++) {
                Idle.until(() -> false, 20);
                Idle.forMillis(100);
                // getNextStartedActivity takes the intent off the queue, so each started screen is
                // seen once.
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        System.out.println("No further screen opens without a user's action.");
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + screen + ": " + activity.getClass().getName());
        System.out.println("  texts: " + texts);
        // The screen number keeps two screens of the same class from overwriting one picture.
        File png = new File("target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // createBitmap throws on a side of 0, as for a decor never laid out, so 1 x 1 keeps the
        // save going.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is hidden, so a hidden subtree adds no
        // texts.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
