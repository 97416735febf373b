/*
 * Lets a SavedStateRegistry accept state saving only while the observed lifecycle is started:
 * ON_START turns saving on and ON_STOP turns it off. Every other event, such as ON_RESUME or
 * ON_DESTROY, leaves the flag as it was.
 */
package app.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public final class RegistryLifecycleObserver implements LifecycleEventObserver {
    /**
     * The registry whose saving flag is switched; events reach it only once this observer is added
     * to a lifecycle.
     */
    public final SavedStateRegistry registry;

    public RegistryLifecycleObserver(SavedStateRegistry registry) {
        this.registry = registry;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        SavedStateRegistry registry = this.registry;
        if (event == Lifecycle.Event.ON_START) {
            registry.setAllowingSavingState$savedstate_release(true);
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.setAllowingSavingState$savedstate_release(false);
        }
    }
}
