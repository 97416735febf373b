/*
 * Presenter lifecycle contract: attach and drop a view, initialise from a possibly null saved
 * bundle, start, stop, save, de-initialise, and register destruction listeners.
 */
package app.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.presenter2.PresenterView;

public interface Presenter {

    void takeView(PresenterView view);

    void dropView();

    void init(@Nullable Bundle savedInstanceState);

    void start();

    void stop();

    void save(Bundle outState);

    void deInit();

    void addOnDestroyListener(OnDestroyListener listener);

    interface OnDestroyListener {

        void onDestroy();
    }

}
