/*
 * Checks that SettingsManager.getRegistry returns the same ProtocolRegistry for the application
 * and for its application context. It also checks that the handlers are listed in the order
 * DefaultHandler, HttpsHandler, HttpHandler, and that the HTTPS handler has exactly one
 * interceptor, a DefaultInterceptor.
 */
package app.net.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import settings.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class ProtocolRegistryTest {

    @Test
    public void appSharesOneRegistryWithDefaultHandlerFirstAndOneHttpsInterceptor() {
        Context app = RuntimeEnvironment.getApplication();
        ProtocolRegistry registry = SettingsManager.getRegistry(app);
        // Getting the same instance from both contexts shows that one registry is shared across
        // the application.
        assertSame(registry, SettingsManager.getRegistry(app.getApplicationContext()));

        List<Class<?>> order = new ArrayList<>();
        for (ProtocolHandler handler : registry.getHandlers()) {
            order.add(handler.getClass());
        }
        assertEquals(List.of(DefaultHandler.class, HttpsHandler.class, HttpHandler.class), order);
        assertEquals(1, registry.getHttps().interceptors.size());
        assertTrue(registry.getHttps().interceptors.get(0) instanceof DefaultInterceptor);
    }
}
