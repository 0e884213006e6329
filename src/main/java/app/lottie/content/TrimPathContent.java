/*
 * Holds the animated start, end and offset of a trim-path modifier, with its type and hidden flag,
 * and passes every value change on to registered listeners. The constructor creates the three
 * animations, registers each with the AnimationHost and subscribes to each. A frame update on any
 * of them therefore fans out through onValueChanged to everything added through addListener. It
 * takes no part in content ordering; other code reads the animations through the getters.
 */
package app.lottie.content;

import java.util.ArrayList;
import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import layer.AnimationHost;

public class TrimPathContent implements Content, BaseKeyframeAnimation.AnimationListener {
  private final boolean hidden;
  /**
   * Listeners are kept in add order, and duplicates are called once per entry.
   */
  private final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

  private final ShapeTrimPath.Type type;
  private final BaseKeyframeAnimation<?, Float> startAnimation;
  private final BaseKeyframeAnimation<?, Float> endAnimation;
  private final BaseKeyframeAnimation<?, Float> offsetAnimation;

  public TrimPathContent(AnimationHost animationHost,ShapeTrimPath trimPath) {
    hidden = trimPath.isHidden();
    type = trimPath.getType();
    startAnimation = trimPath.getStart().createAnimation();
    endAnimation = trimPath.getEnd().createAnimation();
    offsetAnimation = trimPath.getOffset().createAnimation();

    animationHost.addAnimation(startAnimation);
    animationHost.addAnimation(endAnimation);
    animationHost.addAnimation(offsetAnimation);

    startAnimation.addUpdateListener(this);
    endAnimation.addUpdateListener(this);
    offsetAnimation.addUpdateListener(this);
  }

  @Override public void onValueChanged() {
    // The size is re-read on each pass, so a listener added during dispatch is also called in the
    // same pass.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }


  /**
   * A trim path reacts to no neighbouring content here, so both lists are ignored.
   */
  @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Do nothing.
  }

  /**
   * Package-private, so only classes in this package can subscribe.
   */
  void addListener(BaseKeyframeAnimation.AnimationListener listener) {
    listeners.add(listener);
  }

  public BaseKeyframeAnimation<?, Float> getEnd() {
    return endAnimation;
  }

  public BaseKeyframeAnimation<?, Float> getOffset() {
    return offsetAnimation;
  }

  public BaseKeyframeAnimation<?, Float> getStart() {
    return startAnimation;
  }

  ShapeTrimPath.Type getType() {
    return type;
  }

  public boolean isHidden() {
    return hidden;
  }
}
