/*
 * Glide resource wrapping one non-null object; it reports a fixed size of 1 and frees nothing on
 * recycle.
 */
package app.resource.encode;

import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public class SimpleResource <T> implements Resource<T>{
    protected final T data;

    public SimpleResource(T data) {
        // Null is rejected at construction, so get can never return null.
        this.data = Objects.requireNonNull(data, "Data must not be null");
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final T get() {
        return data;
    }
}
