package app.lottie.content;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.shapes.Shape;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieValueCallback;

import layer.AnimationHost;

/**
 * Draws the layer's shape with paint. The model colour is the paint's starting colour; a subclass
 * sets the colour it draws with before calling drawLayer. Any change in the colour or position
 * animation makes the drawable redraw.
 */
public abstract class BaseLayer implements BaseKeyframeAnimation.AnimationListener {
  /**
   * A draw changes this paint's colour and then puts it back, so the colour a subclass set holds
   * between draws.
   */
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Matrix matrix = new Matrix();
  private final LottieDrawable lottieDrawable;
  private final BaseKeyframeAnimation<PointF, PointF> positionAnimation;
  private final PointF size;
  private final Matrix transform;
  private final Shape shape;
  private final float rotation;
  private final PointF anchor;

  public BaseLayer(LottieDrawable lottieDrawable, AnimationHost animationHost,
      BaseKeyframeAnimation<Integer, Integer> colorAnimation,
      BaseKeyframeAnimation<PointF, PointF> positionAnimation, PointF size, Matrix transform,
      Shape shape, float rotation, PointF anchor) {
    this.lottieDrawable = lottieDrawable;
    this.positionAnimation = positionAnimation;
    this.size = size;
    this.transform = transform;
    this.shape = shape;
    this.rotation = rotation;
    this.anchor = anchor;
    // The paint takes the colour animation's value only once. A later colour change only triggers
    // a redraw through onValueChanged; it does not repaint here.
    paint.setColor(colorAnimation.getValue());
    colorAnimation.addUpdateListener(this);
    positionAnimation.addUpdateListener(this);
    // Registering with the host is what moves both animations as the composition plays.
    animationHost.addAnimation(colorAnimation);
    animationHost.addAnimation(positionAnimation);
  }

  /**
   * POSITION retargets the position animation; other properties are left to subclasses.
   */
  @SuppressWarnings("unchecked")
  public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    // The comparison is by identity, so only the LottieProperty.POSITION constant itself matches.
    if (property == LottieProperty.POSITION) {
      positionAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
    }
  }

  @Override public void onValueChanged() {
    lottieDrawable.invalidateSelf();
  }

  /**
   * The shape is drawn at size, its anchor point placed at the position, turned by the rotation
   * about the anchor, then mapped by the layer transform and the parent matrix. The paint colour's
   * alpha is scaled by parentAlpha (0 to 255) for this draw only.
   */
  public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    PointF position = positionAnimation.getValue();
    // The reused matrix starts from parentMatrix on every draw, so nothing carries over from the
    // last frame.
    matrix.set(parentMatrix);
    matrix.preConcat(transform);
    // The pre-operations apply to points in reverse order: shift by -anchor, rotate, move to
    // position, then transform. With anchor (10,10), position (50,50) and no rotation, shape point
    // (10,10) lands at (50,50).
    matrix.preTranslate(position.x, position.y);
    matrix.preRotate(rotation);
    matrix.preTranslate(-anchor.x, -anchor.y);
    shape.resize(size.x, size.y);

    int color = paint.getColor();
    // For example, alpha 200 with parentAlpha 128 gives 200*128/255 = 100 (integer division).
    paint.setColor(Color.argb(Color.alpha(color) * parentAlpha / 255, Color.red(color),
        Color.green(color), Color.blue(color)));
    // save and restore keep the concat from affecting later drawing on this canvas.
    canvas.save();
    canvas.concat(matrix);
    shape.draw(canvas, paint);
    canvas.restore();
    // Restoring the unscaled colour keeps repeated draws from shrinking the alpha again and again.
    paint.setColor(color);
  }

  public abstract String getName();
}
