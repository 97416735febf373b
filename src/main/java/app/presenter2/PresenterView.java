package app.presenter2;

/**
 * A view (activity or fragment) that a Presenter is attached to with takeView.
 */
public interface PresenterView {
}
