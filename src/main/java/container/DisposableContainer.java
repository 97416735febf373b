/*
 * Lets owners register and release disposables without knowing the backing collection; each of the
 * three calls answers with a boolean.
 */
package container;

import disposable.Disposable;

/**
 * Holds disposables: add keeps one (or disposes it when the container is already disposed),
 * remove drops one without disposing it, removeAndDispose drops and disposes it.
 */
public interface DisposableContainer {
    boolean add(Disposable d);

    boolean remove(Disposable d);

    boolean removeAndDispose(Disposable d);
}
