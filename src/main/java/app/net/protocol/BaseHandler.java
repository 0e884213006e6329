package app.net.protocol;

/**
 * An empty ProtocolHandler that the HTTP and default handlers extend.
 */
public class BaseHandler implements  ProtocolHandler {

}
