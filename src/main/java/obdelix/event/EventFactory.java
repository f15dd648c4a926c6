/*
 * Empty generic base linking each event factory to the event type it builds.
 */
package obdelix.event;

public abstract class EventFactory<T> {
}
