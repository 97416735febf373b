/*
 * ViewModel built with a Context through its nested factory, because it has no no-argument
 * constructor. The factory's create method ignores modelClass and always returns a new
 * WeakContextViewModel, cast unchecked to T.
 */
package app.conversation;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

public class WeakContextViewModel extends ViewModel {

    public WeakContextViewModel(Context context) {
        new WeakReference<>(context);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public static class WeakContextViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        /**
         * The factory keeps a strong reference to the context it was given.
         */
        public final Context context;

        public WeakContextViewModelFactory(Context context) {
            this.context = context;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new WeakContextViewModel(context);
        }
    }
}
