package ru.pelrorex.common.task;

import android.os.AsyncTask;

import ru.pelrorex.common.SportsManager;

/**
 * AsyncTask started without parameters on the app's {@link ru.pelrorex.common.SportsExecutor}, so
 * tasks run side by side rather than one after another.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SuppressWarnings("unchecked")
    public void start() {
        executeOnExecutor(SportsManager.getInstance().getExecutor());
    }
}
