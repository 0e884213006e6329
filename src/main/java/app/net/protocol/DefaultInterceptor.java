/*
 * Interceptor with no members; the registry attaches one to the HTTPS handler.
 */
package app.net.protocol;

public class DefaultInterceptor   implements Interceptor {
}
