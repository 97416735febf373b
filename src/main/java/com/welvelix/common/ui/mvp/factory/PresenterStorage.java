/*
 * Process-wide registry that gives each added presenter a generated id and keeps maps both ways,
 * so a view can save the id and later look the presenter up. Entries leave when the presenter
 * reports its destruction. The maps are plain HashMaps with no locking.
 */
package com.welvelix.common.ui.mvp.factory;

import com.welvelix.common.ui.mvp.presenter.Presenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps presenters by id while their views are recreated; a presenter leaves when it is destroyed.
 */
public final class PresenterStorage {

    private static final PresenterStorage INSTANCE = new PresenterStorage();

    private final Map<String, Presenter> idToPresenter = new HashMap<>();
    private final Map<Presenter, String> presenterToId = new HashMap<>();

    public static PresenterStorage getInstance() {
        return INSTANCE;
    }

    public void add(final Presenter presenter) {
        if (presenter == null) {
            return;
        }
        // Class name, nanosecond time and a random int joined by slashes, such as
        // MainPresenter/123456789/42.
        final String id = presenter.getClass().getSimpleName() + "/" + System.nanoTime() + "/" + (int) (Math.random() * Integer.MAX_VALUE);
        idToPresenter.put(id, presenter);
        presenterToId.put(presenter, id);
        presenter.addOnDestroyListener(new Presenter.OnDestroyListener() {
            @Override
            public void onDestroy() {
                // Removes the reverse entry first and uses the id it returns to clear the forward
                // one.
                idToPresenter.remove(presenterToId.remove(presenter));
            }
        });
    }

    public Presenter getPresenter(String id) {
        // A null id, as from a view with no saved state, yields null.
        return id == null ? null : idToPresenter.get(id);
    }

    public String getId(Presenter presenter) {
        return presenterToId.get(presenter);
    }
}
