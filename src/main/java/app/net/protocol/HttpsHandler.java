/*
 * An HTTP handler created with the https scheme and port 443 that also collects interceptors and
 * holds a hostname verifier.
 */
package app.net.protocol;

import java.util.ArrayList;
import java.util.List;

public class HttpsHandler extends HttpHandler {
    /**
     * Kept in add order and visible to subclasses.
     */
    protected List<Interceptor> interceptors = new ArrayList<>();
    protected javax.net.ssl.HostnameVerifier hostnameVerifier;

    public HttpsHandler(ProtocolRegistry registry) {
        super(registry, "https", 443);
    }


    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void configureSsl(javax.net.ssl.SSLContext context) {

    }

    /**
     * Replaces any earlier verifier, and null is stored as given.
     */
    public void setHostnameVerifier(javax.net.ssl.HostnameVerifier verifier) {
        this.hostnameVerifier = verifier;
    }

}
