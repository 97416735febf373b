/*
 * A Disposable whose held value is also its state: non-null means live, and null means disposed.
 */
package disposable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

	private static final long serialVersionUID = 6537757548749041217L;

	public ReferenceDisposable(T value) {
		super(Objects.requireNonNull(value, "value is null"));
	}

	public abstract void onDisposed(T value);

	@Override
	public final void dispose() {
		if (get() != null) {
			// getAndSet lets only one of several concurrent callers receive the old value, so
			// onDisposed runs at most once.
			T value = getAndSet(null);
			if (value != null) {
				onDisposed(value);
			}
		}
	}

	@Override
	public final boolean isDisposed() {
		if (get() == null) {
			return true;
		}
		return false;
	}
}
