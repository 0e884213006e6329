/*
 * Exercises several app components in one Robolectric test with native graphics, and prints each
 * result to standard output instead of asserting. It makes a visible activity and shows a
 * BlurDialog over it. It then waits on the main looper through Idle until the dialog's blur image
 * view has a drawable, and paints the activity and dialog windows onto one bitmap saved as a PNG.
 * It then queries DrawableTransitionFactory, the identity transformation and the null encoders,
 * draws a ColorLayer before and after a colour callback, lists the handlers of the registry from
 * SettingsManager, and shows a suppressed exception through ThrowableHelper.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lottie.content.ColorLayer;
import app.media.BlurDialog;
import app.net.protocol.ProtocolHandler;
import app.net.protocol.HttpsHandler;
import app.net.protocol.ProtocolRegistry;
import app.resource.encode.IdentityTransformation;
import app.resource.encode.NullEncoder;
import app.resource.encode.NullResourceEncoder;
import app.resource.encode.SimpleResource;
import app.suppress.ThrowableHelper;
import easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.R;
import image.transition.DrawableTransitionFactory;
import layer.AnimationHost;
import model.LayerModel;
import settings.SettingsManager;
import support.Idle;

/**
 * Uses each library part once as a caller would and prints what came back. The screen with the
 * blur dialog is saved as target/library-example-blur.png.
 * Run with: mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // The application context is used only by the protocol registry step near the end.
        Context context = RuntimeEnvironment.getApplication();

        // A blur dialog over an activity, with a label in the dialog's container.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        // The activity exists here but is only created, not yet started or visible.
        Activity activity = controller.get();
        TextView page = new TextView(activity);
        page.setText("Activity\ncontent");
        page.setTextSize(48);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.rgb(255, 200, 0));
        activity.setContentView(page);
        // visible() attaches the window so the decor view is laid out with a size; without it the
        // decor's width and height stay zero, and Bitmap.createBitmap below throws on a zero
        // dimension.
        controller.start().resume().visible();
        BlurDialog dialog = new BlurDialog(activity);
        TextView label = new TextView(activity);
        label.setText("Dialog content");
        label.setTextSize(24);
        label.setBackgroundColor(Color.WHITE);
        // The label is given to the dialog as its content; the printout below checks whether its
        // parent ends up being the dialog's fl_add_views view.
        dialog.setContentView(label);
        dialog.show();
        ImageView blur = dialog.findViewById(R.id.iv_blur_show);
        // The blurred image arrives on a later looper turn, so this polls for up to 5000 ms; the
        // boolean result is ignored, so on a timeout getDrawable() is null and getBitmap() on the
        // next line throws NullPointerException.
        Idle.until(() -> blur.getDrawable() != null, 5000);
        Bitmap blurred = ((BitmapDrawable) blur.getDrawable()).getBitmap();
        View decor = activity.getWindow().getDecorView();
        System.out.println("BlurDialog: label in fl_add_views " + (label.getParent() == dialog.findViewById(R.id.fl_add_views))
                + ", blurred snapshot " + blurred.getWidth() + "x" + blurred.getHeight()
                + " shown over a " + decor.getWidth() + "x" + decor.getHeight() + " screen");
        // The bitmap takes the activity decor's size, so anything the dialog's decor draws outside
        // that area is cut off.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas screenCanvas = new Canvas(screen);
        // A manual draw has no frame clock, so the dim's fade-in is run to its end and then
        // cleared: the dim then shows as it stays after the fade (fully in).
        View dim = dialog.findViewById(R.id.iv_blur_alpha);
        Idle.forMillis(600);
        dim.clearAnimation();
        // Order matters: the activity decor is painted first and the dialog decor over it, so
        // swapping the two lines would hide the dialog under the page.
        decor.draw(screenCanvas);
        dialog.getWindow().getDecorView().draw(screenCanvas);
        // The relative path resolves against the working directory, so target/ must exist or
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/library-example-blur.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("BlurDialog: screen saved as " + png.getPath());
        dialog.dismiss();

        // The drawable transition factory's answers.
        DrawableTransitionFactory<Drawable> transitions = new DrawableTransitionFactory<>();
        // Prints the class of the transition for each of the three argument pairs, then whether
        // two calls with (false, true) give the very same instance, compared by reference.
        System.out.println("Transition for cached: " + transitions.build(true, true).getClass().getSimpleName()
                + ", first: " + transitions.build(false, true).getClass().getSimpleName()
                + ", other: " + transitions.build(false, false).getClass().getSimpleName()
                + ", first reused: " + (transitions.build(false, true) == transitions.build(false, true)));

        // The identity transformation and the null encoders.
        Resource<Drawable> resource = new SimpleResource<>(new ColorDrawable(Color.RED));
        // Both encoders write into this one stream, so bytes.size() is the total they wrote
        // together.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The transform result is compared by reference with the input resource; each encode
        // result is printed as the boolean it returns.
        System.out.println("Identity returns the same resource: "
                + (IdentityTransformation.<Drawable>getIdentity().transform(resource, 64, 64) == resource)
                + "; NullEncoder wrote: " + NullEncoder.<Drawable>getEmptyEncoder().encode(resource.get(), bytes)
                + "; NullResourceEncoder wrote: " + NullResourceEncoder.<Drawable>getEmptyEncoder().encode(resource, bytes)
                + "; bytes out: " + bytes.size());

        // A colour layer drawn into a bitmap before and after a colour callback.
        List<BaseKeyframeAnimation<?, ?>> driven = new ArrayList<>();
        // Records the animations the layer registers and removes, so driven.size() after drawing
        // is the number still registered.
        AnimationHost host = new AnimationHost() {
            @Override public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
                driven.add(animation);
            }

            @Override public void removeAnimation(BaseKeyframeAnimation<?, ?> animation) {
                driven.remove(animation);
            }
        };
        LayerModel model = new LayerModel("solid", false,
                new AnimatableColorValue(List.of(new Keyframe<>(Color.BLUE))),
                new AnimatablePointValue(List.of(new Keyframe<>(new PointF(50, 25)))),
                new PointF(40, 20), new Matrix(), new RectShape(), 0, new PointF(20, 10),
                new AnimatableIntegerValue(List.of(new Keyframe<>(Color.GREEN))));
        // The LottieDrawable is new and has no composition set.
        ColorLayer layer = new ColorLayer(new LottieDrawable(), host, model);
        // The sampled pixel (50, 25) is the centre of this 100x50 bitmap, and (0, 0) is its
        // corner.
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        layer.drawLayer(new Canvas(picture), new Matrix(), 255);
        // getPixel gives an ARGB int and toHexString drops leading zeros, so a fully transparent
        // pixel prints as #0 and opaque blue as #ff0000ff.
        String before = Integer.toHexString(picture.getPixel(50, 25));
        // The callback holds a fixed Color.RED, so a centre painted with it prints as #ffff0000.
        layer.addValueCallback(LottieProperty.COLOR, new LottieValueCallback<>(Color.RED));
        // The same bitmap is drawn on again without clearing, so any pixel this draw leaves alone
        // keeps its value from the first draw.
        layer.drawLayer(new Canvas(picture), new Matrix(), 255);
        System.out.println("ColorLayer '" + layer.getName() + "' centre pixel before: #" + before
                + ", after COLOR callback: #" + Integer.toHexString(picture.getPixel(50, 25))
                + ", corner stays #" + Integer.toHexString(picture.getPixel(0, 0))
                + ", animations driven: " + driven.size());

        // The shared protocol registry.
        ProtocolRegistry registry = SettingsManager.getRegistry(context);
        // Collects handler class names in the order getHandlers() returns them.
        List<String> order = new ArrayList<>();
        for (ProtocolHandler handler : registry.getHandlers()) {
            order.add(handler.getClass().getSimpleName());
        }
        // getDeclaredField throws NoSuchFieldException if HttpsHandler has no field of this name,
        // and setAccessible lets get() read it even when it is not public.
        Field interceptors = HttpsHandler.class.getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        List<String> httpsInterceptors = new ArrayList<>();
        // The field is read from the registry's own HTTPS handler; a value that is not a List
        // makes the cast throw ClassCastException.
        for (Object interceptor : (List<?>) interceptors.get(registry.getHttps())) {
            httpsInterceptors.add(interceptor.getClass().getSimpleName());
        }
        // The second getRegistry call is compared by reference, so true means both calls return
        // one shared instance.
        System.out.println("Registry handlers: " + order + ", https interceptors: " + httpsInterceptors
                + ", same registry again: " + (SettingsManager.getRegistry(context) == registry));

        // addSuppressed seen through getSuppressed.
        Exception cause = new IOException("write failed");
        new ThrowableHelper().addSuppressed(cause, new IllegalStateException("close failed"));
        // Prints [java.lang.IllegalStateException: close failed] if the helper attached it, or []
        // if nothing was attached.
        System.out.println("Suppressed: " + Arrays.toString(cause.getSuppressed()));
    }
}
