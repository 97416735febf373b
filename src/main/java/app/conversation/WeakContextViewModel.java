package app.conversation;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.h0_2;

import java.lang.ref.WeakReference;

public class WeakContextViewModel extends ViewModel {

    public WeakContextViewModel(Context context) {
        new WeakReference<>(context);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * Holds a strong reference to the given context for as long as the factory lives, and passes
     * that same context to every WeakContextViewModel it builds.
     */
    public static class WeakContextViewModelFactory extends h0_2.c {
        public final Context context;

        public WeakContextViewModelFactory(Context context) {
            this.context = context;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T b(Class<T> modelClass) {
            return (T) new WeakContextViewModel(context);
        }
    }
}
