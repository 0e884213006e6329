/*
 * Handler whose constructors take a registry, scheme and port without storing them, and whose
 * setEnabled body is empty.
 */
package app.net.protocol;

public class HttpHandler extends BaseHandler {

    public HttpHandler(ProtocolRegistry registry) {
        this(registry, "http", 80);
    }

    public HttpHandler(ProtocolRegistry registry, String scheme, int port) {
        super();
    }

    public void setEnabled(boolean enabled) {
    }
}
