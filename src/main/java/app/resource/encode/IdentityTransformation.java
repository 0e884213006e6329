/*
 * Glide transformation that returns the resource unchanged at any requested size. One shared
 * instance serves every type.
 */
package app.resource.encode;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

public class IdentityTransformation <T> implements Transformation<T> {
  private static final Transformation<?> IDENTITY = new IdentityTransformation<>();

  @SuppressWarnings("unchecked")
  public static <T> IdentityTransformation<T>  getIdentity() {
    // The unchecked cast holds because transform never reads or builds a T.
    return (IdentityTransformation<T>) IDENTITY;
  }

  @Override
  public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }

  @Override
  public String getId() {
    return "";
  }
}
