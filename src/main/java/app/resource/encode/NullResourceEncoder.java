/*
 * Glide resource encoder that writes nothing to the stream and returns false, so no encoded output
 * is produced. One shared instance serves every type through an unchecked cast.
 */
package app.resource.encode;

import java.io.OutputStream;

import com.bumptech.glide.load.ResourceEncoder;

import com.bumptech.glide.load.engine.Resource;

public class NullResourceEncoder<T> implements ResourceEncoder<T> {
  private static final NullResourceEncoder<?> EMPTY = new NullResourceEncoder<>();

  @SuppressWarnings("unchecked")
  public static <T> NullResourceEncoder<T>  getEmptyEncoder() {
    return (NullResourceEncoder<T>) EMPTY;
  }

  @Override
  public boolean encode(Resource<T> data, OutputStream os) {
    return false;
  }

  @Override
  public String getId() {
    return "";
  }
}
