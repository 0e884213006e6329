/*
 * Robolectric tests for ColorLayer that draw it onto a recording canvas and attach value
 * callbacks. The host collects every keyframe animation the layer registers through AnimationHost,
 * so tests can see which animations are being driven. Recorder keeps the last matrix passed to
 * concat and maps each drawn rectangle through it, together with the paint colour, so a test can
 * read where and in what colour the shape landed. layer builds the one fixed LayerModel both tests
 * use.
 */
package app.lottie.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RectShape;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import layer.AnimationHost;
import model.LayerModel;

@RunWith(RobolectricTestRunner.class)
public class ColorLayerTest {
    private Drawable.Callback callback;
    private final List<BaseKeyframeAnimation<?, ?>> driven = new ArrayList<>();
    /**
     * addAnimation and removeAnimation keep driven in step with what the layer asks to have
     * animated.
     */
    private final AnimationHost host = new AnimationHost() {
        @Override public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
            driven.add(animation);
        }

        @Override public void removeAnimation(BaseKeyframeAnimation<?, ?> animation) {
            driven.remove(animation);
        }
    };

    private static class Recorder extends Canvas {
        final Matrix matrix = new Matrix();
        final RectF landed = new RectF();
        int color;

        /**
         * Keeps only the last matrix: a later concat replaces it rather than combining with it.
         */
        @Override public void concat(Matrix m) {
            matrix.set(m);
        }

        @Override public void drawRect(RectF rect, Paint paint) {
            // Maps the rectangle into canvas space with the recorded matrix, so landed reflects
            // the full transform.
            matrix.mapRect(landed, rect);
            color = paint.getColor();
        }
    }

    private ColorLayer layer(LottieDrawable drawable) {
        // The first draw expects green, so the drawn colour comes from the last
        // AnimatableIntegerValue, not the BLUE colour value. The expected rect follows from the
        // shape: 20 by 10 turned 90 degrees becomes 10 wide and 20 tall, and centred on (50, 40)
        // then moved 100 right by the parent it spans x 145..155 and y 30..50.
        LayerModel model = new LayerModel("solid", false,
                new AnimatableColorValue(List.of(new Keyframe<>(Color.BLUE))),
                new AnimatablePointValue(List.of(new Keyframe<>(new PointF(50, 40)))),
                new PointF(20, 10), new Matrix(), new RectShape(), 90, new PointF(10, 5),
                new AnimatableIntegerValue(List.of(new Keyframe<>(Color.GREEN))));
        return new ColorLayer(drawable, host, model);
    }

    @Test
    public void drawsTheTurnedShapeInItsColourAndRedrawsOnANewColour() {
        LottieDrawable drawable = new LottieDrawable();
        int[] invalidated = {0};
        // A field, since the drawable holds its callback only weakly.
        callback = new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) {
                invalidated[0]++;
            }

            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };
        drawable.setCallback(callback);
        ColorLayer layer = layer(drawable);
        Recorder canvas = new Recorder();
        Matrix parent = new Matrix();
        parent.setTranslate(100, 0);

        layer.drawLayer(canvas, parent, 128);
        // The alpha of 128 passed to drawLayer is applied to green, giving argb(128, 0, 255, 0).
        assertEquals(Color.argb(128, 0, 255, 0), canvas.color);
        Rect landed = new Rect();
        canvas.landed.round(landed);
        assertEquals(new Rect(145, 30, 155, 50), landed);

        LottieValueCallback<Integer> colour = new LottieValueCallback<>(Color.RED);
        // The callback overrides the colour. Changing its value must invalidate the drawable
        // through its callback and be used by the next draw.
        layer.addValueCallback(LottieProperty.COLOR, colour);
        colour.setValue(Color.YELLOW);
        assertTrue(invalidated[0] > 0);
        // Full alpha now, so the drawn colour is exactly YELLOW.
        layer.drawLayer(canvas, parent, 255);
        assertEquals(Color.YELLOW, canvas.color);
    }

    @Test
    public void colourFilterAnimationIsDrivenUntilItIsCleared() {
        ColorLayer layer = layer(new LottieDrawable());
        // Counted from here because building the layer may already register animations.
        int before = driven.size();
        layer.addValueCallback(LottieProperty.COLOR_FILTER, new LottieValueCallback<ColorFilter>(
                new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)));
        assertEquals(before + 1, driven.size());
        assertTrue(driven.get(before).getValue() instanceof PorterDuffColorFilter);
        // A null callback takes the colour-filter animation back off the host.
        layer.addValueCallback(LottieProperty.COLOR_FILTER, null);
        assertEquals(before, driven.size());
    }
}
