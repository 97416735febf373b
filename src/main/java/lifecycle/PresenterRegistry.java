/*
 * Lazily built, process-wide singleton holding two maps, id to presenter and presenter to id,
 * which callers must add to and remove from together. getInstance builds the instance once, using
 * double-checked locking on a volatile field.
 */
package lifecycle;

import app.presenter.Presenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the live presenters by id, so a recreated view gets its presenter back from the id saved
 * in its state; ListenerRemover drops a presenter when it is destroyed.
 */
public class PresenterRegistry {
    private static volatile PresenterRegistry instance;

    public final Map<String, Presenter> presenters = new HashMap<>();
    public final Map<Presenter, String> ids = new HashMap<>();

    public static PresenterRegistry getInstance() {
        if (instance == null) {
            synchronized (PresenterRegistry.class) {
                if (instance == null) {
                    instance = new PresenterRegistry();
                }
            }
        }
        return instance;
    }
}
