package app.net.protocol;

/**
 * An empty Handler2 that the HTTP and default handlers extend.
 */
public class BaseHandler implements  Handler2 {

}
