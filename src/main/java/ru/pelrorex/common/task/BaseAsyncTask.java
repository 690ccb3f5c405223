/*
 * Base for the app's AsyncTasks that adds one start method, which routes execution through the
 * executor SportsManager holds.
 */
package ru.pelrorex.common.task;

import android.os.AsyncTask;

import ru.pelrorex.common.SportsManager;

/**
 * AsyncTask started without parameters on the app's {@link ru.pelrorex.common.SportsExecutor}, so
 * tasks run side by side rather than one after another.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * The params array is null: an empty one made here would be an Object[], which a subclass's
     * doInBackground(Void...) cannot take.
     */
    public void start() {
        // As with any AsyncTask, an instance can be started only once; calling start a second time
        // throws IllegalStateException.
        executeOnExecutor(SportsManager.getInstance().getExecutor(), (Params[]) null);
    }
}
