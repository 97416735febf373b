/*
 * Runs its Runnable on the first dispose only; the cleared reference turns later dispose calls
 * into no-ops.
 */
package disposable;

public final class RunnableDisposable extends ReferenceDisposable<Runnable> {

	private static final long serialVersionUID = -8219729196779211169L;

	public RunnableDisposable(Runnable value) {
		super(value);
	}

	@Override
	public String toString() {
		return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
	}

	@Override
	public void onDisposed(Runnable value) {
		value.run();
	}
}
