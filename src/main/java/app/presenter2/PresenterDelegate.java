/*
 * Resolves one presenter per view. It keeps the current one, or else looks one up in
 * PresenterRegistry by the id in the saved state, or else builds a new one by reflection,
 * registers it under a generated id, and inits it with any saved presenter bundle. restoreState
 * must run while no presenter is set, before the first resolution. saveState writes the id and the
 * presenter's own bundle that a later restore depends on. The saved state is used for one
 * resolution only.
 */
package app.presenter2;

import android.os.Bundle;
import android.os.Parcel;

import androidx.appcompat.app.v_2;

import java.util.Objects;

import app.presenter.Presenter;
import lifecycle.ListenerRemover;
import lifecycle.PresenterRegistry;

public final class PresenterDelegate<P extends Presenter> {
    public final v_2 presenterClass;
    public P presenter;
    public Bundle savedState;

    public PresenterDelegate(v_2 presenterClass) {
        this.presenterClass = presenterClass;
    }

    public P getOrCreatePresenter() {
        if (this.presenterClass != null) {
            // If the saved id is missing from the registry, for example after the process
            // restarted, the lookup yields null. A new presenter is then built and inited from the
            // same saved bundle.
            if (this.presenter == null && this.savedState != null) {
                PresenterRegistry instance = PresenterRegistry.getInstance();
                String string = this.savedState.getString("presenter_id");
                this.presenter = (P) instance.presenters.get(string);
            }
            if (this.presenter == null) {
                v_2 factory = this.presenterClass;
                Objects.requireNonNull(factory);
                Presenter created;
                try {
                    // Needs an accessible no-argument constructor, and any reflective failure is
                    // rethrown as a RuntimeException.
                    created = (Presenter) ((Class) factory.b).newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                this.presenter = (P) created;
                PresenterRegistry instance2 = PresenterRegistry.getInstance();
                P p = this.presenter;
                Objects.requireNonNull(instance2);
                // The id is the simple class name, nanoTime and a random int in [0, 2147483647),
                // joined by slashes, as in "LoginPresenter/90817263/1234". Both maps are filled so
                // that lookups work by id and by presenter.
                String str = p.getClass().getSimpleName() + "/" + System.nanoTime() + "/" + ((int) (Math.random() * 2.147483647E9d));
                instance2.presenters.put(str, p);

                instance2.ids.put(p, str);

                p.addOnDestroyListener(new ListenerRemover(instance2, p));
                P p2 = this.presenter;
                if (p2 != null) {
                    Bundle bundle = this.savedState;
                    p2.init(bundle == null ? null : bundle.getBundle("presenter"));
                }
            }
            // Clearing the saved state prevents a later call from re-initing or re-looking-up with
            // stale data.
            this.savedState = null;
        }
        return this.presenter;
    }

    public void restoreState(Bundle savedInstanceState) {
        if (this.presenter == null) {
            ClassLoader classLoader = ClassLoaderHolder.classLoader;
            // Deep-copies the bundle through a parcel
            Parcel obtain = Parcel.obtain();
            obtain.writeValue(savedInstanceState);
            byte[] bytes = obtain.marshall();
            obtain.recycle();
            Parcel obtain2 = Parcel.obtain();
            obtain2.unmarshall(bytes, 0, bytes.length);
            obtain2.setDataPosition(0);
            Object readValue = obtain2.readValue(classLoader);
            obtain2.recycle();
            this.savedState = (Bundle) readValue;
            return;
        }
        // Throws once a presenter exists, because a restored bundle could no longer take effect.
        throw new IllegalArgumentException("onRestoreInstanceState() should be called before onResume()");
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        // Saving resolves the presenter first, so it can create one.
        getOrCreatePresenter();
        if (this.presenter != null) {
            Bundle bundle2 = new Bundle();
            bundle.putBundle("presenter", bundle2);
            // The id is null when the presenter is not in the registry, and a later restore then
            // builds a new presenter.
            bundle.putString("presenter_id", PresenterRegistry.getInstance().ids.get(this.presenter));
            this.presenter.save(bundle2);
        }
        return bundle;
    }
}
