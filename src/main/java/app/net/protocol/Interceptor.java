package app.net.protocol;

/**
 * Marks an interceptor that an HttpsHandler keeps in order. It has no methods.
 */
public interface Interceptor {
}
