/*
 * Glide encoder that writes nothing and returns false. One shared instance is cast to whatever T
 * the caller asks for.
 */
package app.resource.encode;

import java.io.OutputStream;

import com.bumptech.glide.load.Encoder;

public class NullEncoder<T> implements Encoder<T> {
  private static final NullEncoder<?> EMPTY = new NullEncoder<>();

  @SuppressWarnings("unchecked")
  public static <T> Encoder<T>  getEmptyEncoder() {
    return (Encoder<T>) EMPTY;
  }

  @Override
  public boolean encode(T data, OutputStream os) {
    return false;
  }

  @Override
  public String getId() {
    return "";
  }
}
