/*
 * Tracks a group of Disposables so they can be disposed together, guarding its set with this
 * object's monitor and a volatile disposed flag. add, remove and dispose read the flag first
 * without the lock and check it again under the lock. That way an early exit never blocks, and a
 * dispose racing with them is still seen. After dispose the set is dropped: later adds dispose
 * their argument at once, and removes return false.
 */
package disposable;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.exceptions.Exceptions;
import container.DisposableContainer;
import util.DisposableHashSet;
import io.reactivex.internal.util.ExceptionHelper;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created lazily on the first add and set to null by dispose.
     */
    public DisposableHashSet<Disposable> disposables;

    public volatile boolean disposed;

    @Override
    public boolean remove(Disposable d) {
        Objects.requireNonNull(d, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (this.disposed) {
                return false;
            }

            DisposableHashSet<Disposable> set = this.disposables;
            if (set != null) {
                // linear probing lookup in the open-addressing set
                Object[] keys = set.keys;
                int mask = set.mask;
                // Probing starts at the mixed hash masked to the table size and moves one slot at
                // a time, wrapping through the mask. An empty slot ends the search because the
                // item would have been stored there.
                int pos = DisposableHashSet.mix(d.hashCode()) & mask;
                Object current = keys[pos];
                if (current != null) {
                    if (current.equals(d)) {
                        set.removeEntry(pos, keys, mask);
                        return true;
                    }
                    while (true) {
                        pos = (pos + 1) & mask;
                        current = keys[pos];
                        if (current == null) {
                            return false;
                        }
                        if (current.equals(d)) {
                            set.removeEntry(pos, keys, mask);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    @Override
    public boolean add(Disposable d) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    DisposableHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new DisposableHashSet<>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }

        // Reached only once the container is disposed; the item is disposed immediately, and false
        // tells the caller it was not added.
        d.dispose();
        return false;
    }

    @Override
    public boolean removeAndDispose(Disposable d) {
        if (remove(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    public void disposeAll(DisposableHashSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        // Null slots fail the instanceof test and are skipped. Every item is tried even after
        // earlier ones throw: fatal errors propagate at once, and the rest are collected.
        for (Object o : set.keys) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            // A single error is rethrown as a runtime exception, wrapped if checked; several are
            // bundled into one CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        DisposableHashSet<Disposable> set;

        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            // The set is detached under the lock but disposed outside it, so item dispose
            // callbacks run without holding this monitor.
            disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }


}
