// Stands in for an AppLovin SDK (bundled player) event-handler type that the app's R8 build renamed
// (not served): app.ads.MultiHandler implements it; its one call hands over an event object.
package events;

public interface EventHandler {
    void a(Object value);
}
