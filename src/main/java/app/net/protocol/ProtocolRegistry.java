/*
 * Creates and keeps the list of protocol handlers together with the client settings. The
 * constructor adds an HTTP, an HTTPS and a default handler, keeps direct references to the first
 * two, and gives the HTTPS one a default interceptor.
 */
package app.net.protocol;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import client.ClientSettings;

public class ProtocolRegistry {
    /**
     * Copy-on-write, so a caller iterating getHandlers sees a stable snapshot while handlers are
     * added.
     */
    final List<ProtocolHandler> handlers = new CopyOnWriteArrayList<ProtocolHandler>();

    HttpHandler http;
    HttpsHandler https;

    ClientSettings settings;

    public ProtocolRegistry(ClientSettings settings) {
        this.settings = settings;

        addHandler(http=new HttpHandler(this));
        addHandler(https = new HttpsHandler(this));
        addHandler(new DefaultHandler());

        https.addInterceptor(new DefaultInterceptor());
    }

    public Collection<ProtocolHandler> getHandlers() {
        return handlers;
    }


    public HttpsHandler getHttps() {
        return https;
    }

    public ClientSettings getSettings() {
        return settings;
    }

    public HttpHandler getHttp() {
        return http;
    }

    public void addHandler(ProtocolHandler handler) {
        // Inserting at index 0 puts the newest handler first, so after construction the order is
        // default, HTTPS, HTTP.
        handlers.add(0,handler);
    }
}
