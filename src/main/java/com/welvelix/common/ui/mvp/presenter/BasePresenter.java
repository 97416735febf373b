package com.welvelix.common.ui.mvp.presenter;

import android.os.Bundle;

import com.welvelix.common.ui.mvp.view.ViewWithPresenter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Parent class to create own presenters.
 * <p/>
 * On a high level, interface documents the life-cycle, flow and restrictions of Presenter.
 * <ul>
 * <li>Presenter can't hold a reference to any {@link android.content.Context} or it's consumers to prevent memory leaks</li>
 * <li>Lifecycle as follows: constructor. init(state). takeView. start. -> some lifecycle. -> stop. save(state). dropView. deinit</li>
 * </ul>
 */
public class BasePresenter<V extends ViewWithPresenter> implements Presenter {

    /**
     * Copy-on-write, so a listener may add or remove listeners while deInit iterates, without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<OnDestroyListener> onDestroyListeners = new CopyOnWriteArrayList<>();

    private V view;

    @Override
    public void addOnDestroyListener(OnDestroyListener listener) {
        onDestroyListeners.add(listener);
    }

    @Override
    public void removeOnDestroyListener(OnDestroyListener listener) {
        onDestroyListeners.remove(listener);
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void onTakeView(V view) {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onDropView() {
    }

    protected void onDeInit() {
    }

    @Override
    public final V getView() {
        return view;
    }

    @Override
    public final void init(Bundle savedInstanceState) {
        onInit(savedInstanceState);
    }

    @Override
    public final void deInit() {
        // Listeners run before onDeInit, while the subclass state is still intact.
        for (OnDestroyListener listener : onDestroyListeners) {
            listener.onDestroy();
        }
        onDeInit();
    }

    @Override
    public final void save(Bundle state) {
        onSave(state);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void takeView(ViewWithPresenter view) {
        // The cast is unchecked at runtime. A view of the wrong type only fails where a V-typed
        // member is used.
        this.view = (V) view;
        onTakeView((V) view);
    }

    @Override
    public final void dropView() {
        // onDropView still sees the view through getView(); it is cleared only afterwards.
        onDropView();
        this.view = null;
    }

    @Override
    public final void start() {
        onStart();
    }

    @Override
    public final void stop() {
        onStop();
    }
}
