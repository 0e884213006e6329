/*
 * Handler with no behaviour beyond BaseHandler; the registry adds one instance.
 */
package app.net.protocol;

public class DefaultHandler    extends BaseHandler {
}
