package app.net.protocol;

/**
 * Marks a protocol handler that a ProtocolRegistry keeps. It has no methods.
 */
public interface ProtocolHandler {
}
