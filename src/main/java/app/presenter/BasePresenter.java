/*
 * Turns Presenter lifecycle calls into protected hooks: each final public method forwards to its
 * on… hook, which subclasses override. takeView stores the view before calling onTakeView, and
 * dropView calls onDropView before clearing it, so both hooks can use getView(). deInit notifies
 * the destroy listeners before onDeInit.
 */
package app.presenter;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

import app.presenter2.PresenterView;

/**
 * Base of the app's presenters. Lifecycle: constructor, init(state), takeView, start ... stop,
 * save(state), dropView, deInit. A presenter holds no Context; it reaches one through its view.
 */
public class BasePresenter<V extends PresenterView> implements Presenter {

    /**
     * A copy-on-write list lets a listener add or remove listeners while deInit iterates, without
     * a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<OnDestroyListener> onDestroyListeners = new CopyOnWriteArrayList<>();

    private V view;

    @Override
    public void addOnDestroyListener(OnDestroyListener listener) {
        onDestroyListeners.add(listener);
    }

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

    public V getView() {
        return view;
    }

    @Override
    public final void init(Bundle savedInstanceState) {
        onInit(savedInstanceState);
    }

    @Override
    public final void deInit() {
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
    public final void takeView(PresenterView view) {
        // The cast is unchecked because of erasure, so a view of the wrong type fails only later,
        // when it is used as V.
        this.view = (V) view;
        onTakeView((V) view);
    }

    @Override
    public final void dropView() {
        onDropView();
        // Cleared after the hook, so getView() returns null from here until the next takeView.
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
