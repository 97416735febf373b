/*
 * On presenter destroy, drops the presenter from both registry maps: the presenter-to-id entry
 * first, then the presenter stored under that id.
 */
package lifecycle;

import app.presenter.Presenter;

public class ListenerRemover implements Presenter.OnDestroyListener {
    public final PresenterRegistry registry;
    public final Presenter listener;

    public ListenerRemover(PresenterRegistry registry, Presenter listener) {
        this.registry = registry;
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // The id must come from this first removal, because the second map is keyed by it.
        Object id = registry.ids.remove(listener);
        registry.presenters.remove(id);
    }
}
