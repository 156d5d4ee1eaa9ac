package com.renvonex.middleware.viewmodel;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * View model of a page. A failed request of the page reports to {@link #getErrorState()}; a
 * fragment bound to the model (see {@code bind}) shows its error view then.
 */
public class BaseStateModel extends ViewModel {
    private final MutableLiveData<Boolean> failures = new MutableLiveData<>();

    /** Gets a value each time a request of the page fails. */
    public LiveData<Boolean> getErrorState() {
        return failures;
    }

    public void showErrorState() {
        publish(failures, true);
    }

    public void showError() {
        showErrorState();
    }

    public void showError(String message) {
        showErrorState();
    }

    public void onLoadFailed() {
        showErrorState();
    }

    public void onRequestFailed() {
        showErrorState();
    }

    /** The load failed and has to be retried: the page shows its error view, whose retry reloads. */
    public void reload() {
        showErrorState();
    }

    /** setValue on the main thread, postValue elsewhere. */
    protected static <T> void publish(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
