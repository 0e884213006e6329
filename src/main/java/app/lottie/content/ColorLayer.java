/*
 * Draws a layer filled with one animated color. The model's opacity property becomes an integer
 * keyframe animation, and drawLayer writes its current value into the paint before BaseLayer does
 * the drawing. A COLOR value callback replaces that animation's values. A COLOR_FILTER callback
 * installs an extra animation that supplies the paint's color filter. Each animation created here
 * is registered with the AnimationHost and has this layer as its update listener.
 */
package app.lottie.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import model.LayerModel;
import layer.AnimationHost;
import com.airbnb.lottie.value.LottieValueCallback;

public class ColorLayer extends BaseLayer {
  private final AnimationHost animationHost;
  private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
  private final String layerName;
  private final boolean hidden;
  private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

  public ColorLayer(LottieDrawable lottieDrawable, AnimationHost animationHost, LayerModel layerModel) {
    super(lottieDrawable, animationHost, layerModel.getColor().createAnimation(),
              layerModel.getPosition().createAnimation(), layerModel.getSize(), layerModel.getTransform(), layerModel.getShape(),
              layerModel.getRotation(), layerModel.getAnchor());
    this.animationHost = animationHost;
    layerName = layerModel.getLayerName();
    hidden = layerModel.isHidden();
    // Although built from the model's opacity, this animation is read in drawLayer as the paint
    // color, so it must be an IntegerKeyframeAnimation or the cast there fails.
    colorAnimation = layerModel.getOpacity().createAnimation();
    // Adding it to the host lets the host advance it, and listening lets this layer hear each
    // change.
    colorAnimation.addUpdateListener(this);
    animationHost.addAnimation(colorAnimation);
  }

  /**
   * COLOR sends the callback into colorAnimation. COLOR_FILTER swaps the filter animation, and a
   * null callback removes it, so drawLayer stops setting a filter.
   */
  @Override public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    super.addValueCallback(property, callback);
    if (property == LottieProperty.COLOR) {
      colorAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
    } else if (property == LottieProperty.COLOR_FILTER) {
      if (colorFilterAnimation != null) {
        // The old filter animation is unregistered first, so the host does not keep advancing an
        // animation that drawLayer no longer reads.
        animationHost.removeAnimation(colorFilterAnimation);
      }
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new ValueCallbackKeyframeAnimation<>((LottieValueCallback<ColorFilter>) callback);
        colorFilterAnimation.addUpdateListener(this);
        animationHost.addAnimation(colorFilterAnimation);
      }
    }
  }

  @Override public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // A hidden layer returns before the paint or the base layer is touched, so nothing is drawn.
    if(hidden){
      return;
    }
    paint.setColor(((IntegerKeyframeAnimation) colorAnimation).getIntValue());
    // With no filter animation, whatever filter the paint already holds is left in place.
    if (colorFilterAnimation != null) {
      paint.setColorFilter(colorFilterAnimation.getValue());
    }
    super.drawLayer(canvas, parentMatrix, parentAlpha);
  }

  @Override public String getName() {
    return layerName;
  }
}
