package settings;

import android.content.Context;

import app.net.protocol.ProtocolRegistry;
import client.ClientSettings;

/**
 * Holds the one ProtocolRegistry the app shares, built with default settings on first use.
 */
public final class SettingsManager {
    private static ProtocolRegistry registry;

    private SettingsManager() {
    }

    /**
     * Every call returns the same registry, whichever context asks, so a handler disabled at start
     * stays disabled for later callers.
     */
    public static synchronized ProtocolRegistry getRegistry(Context context) {
        // The method is synchronized, so two threads on first use still build only one registry.
        if (registry == null) {
            // The context is not used, so every caller gets a registry built the same way.
            registry = new ProtocolRegistry(new ClientSettings());
        }
        return registry;
    }
}
