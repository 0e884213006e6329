package app.net.protocol;

import java.util.Hashtable;

/**
 * Has no methods of its own. ProtocolRegistry attaches one to the HTTPS handler.
 */
public class DefaultInterceptor   implements Interceptor {
    public DefaultInterceptor() {
        new Hashtable<>();
    }
}
