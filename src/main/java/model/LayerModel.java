/*
 * Holds what one layer is built from, each value set once by the constructor in a final field and
 * read back through a getter; no getter computes or converts anything.
 */
package model;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.shapes.Shape;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;

/**
 * What a layer is made from: its name and hidden flag, the animated colour, position and opacity,
 * and the fixed size, transform, shape, rotation (degrees) and anchor point.
 */
public class LayerModel {
  private final String layerName;
  private final boolean hidden;
  private final AnimatableColorValue color;
  private final AnimatablePointValue position;
  private final PointF size;
  private final Matrix transform;
  private final Shape shape;
  private final float rotation;
  private final PointF anchor;
  private final AnimatableIntegerValue opacity;

  /**
   * Checks nothing and copies nothing: a null argument is stored and returned as null, and the
   * PointF, Matrix and Shape objects stay shared with the caller, so changing them later changes
   * this model too.
   */
  public LayerModel(String layerName, boolean hidden, AnimatableColorValue color,
      AnimatablePointValue position, PointF size, Matrix transform, Shape shape, float rotation,
      PointF anchor, AnimatableIntegerValue opacity) {
    this.layerName = layerName;
    this.hidden = hidden;
    this.color = color;
    this.position = position;
    this.size = size;
    this.transform = transform;
    this.shape = shape;
    this.rotation = rotation;
    this.anchor = anchor;
    this.opacity = opacity;
  }

  public String getLayerName() {
    return layerName;
  }

  public boolean isHidden() {
    return hidden;
  }

  public AnimatableColorValue getColor() {
    return color;
  }

  public AnimatablePointValue getPosition() {
    return position;
  }

  public PointF getSize() {
    return size;
  }

  /**
   * Returns the stored Matrix itself; a caller that edits it, for example with preConcat, changes
   * the transform every later reader gets.
   */
  public Matrix getTransform() {
    return transform;
  }

  public Shape getShape() {
    return shape;
  }

  public float getRotation() {
    return rotation;
  }

  public PointF getAnchor() {
    return anchor;
  }

  public AnimatableIntegerValue getOpacity() {
    return opacity;
  }
}
