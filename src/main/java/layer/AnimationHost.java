package layer;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * Drives the keyframe animations registered with it (it sets their progress as the composition
 * plays) until they are removed again.
 */
public interface AnimationHost {
  void addAnimation(BaseKeyframeAnimation<?, ?> animation);

  /**
   * This stops the host driving an animation that was added earlier.
   */
  void removeAnimation(BaseKeyframeAnimation<?, ?> animation);
}
