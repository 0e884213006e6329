package client;

/**
 * The settings a ProtocolRegistry is built with. The registry only keeps them; nothing reads a
 * value from them yet.
 */
public class ClientSettings {
}
