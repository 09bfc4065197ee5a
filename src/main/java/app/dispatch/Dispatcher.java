/*
 * Marker interface with no members, implemented by MainThreadDispatcher.
 */
package app.dispatch;

public interface Dispatcher {
}
