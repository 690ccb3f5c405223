/*
 * Adds a listener contract to BaseAsyncTask. Subclasses compute a result in doInBackground, and
 * onPostExecute turns it into a success or an error call.
 */
package ru.pelrorex.common.task;

/**
 * Hands the result to the listener on the main thread: a null result is reported as onError(),
 * anything else as onSuccess(). A cancelled task, or one told to skip notification, reports
 * nothing.
 */
public abstract class BaseLoadingTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    public interface OnLoadingDoneListener<Result> {
        void onSuccess(Result result);

        void onError();
    }

    private final OnLoadingDoneListener<Result> mListener;
    /**
     * Volatile because it may be set on a thread other than the main thread, which reads it in
     * onPostExecute.
     */
    private volatile boolean mShouldSkipNotification;

    /**
     * The listener may be null when a subclass handles the result itself.
     */
    public BaseLoadingTask(OnLoadingDoneListener<Result> listener) {
        mListener = listener;
    }

    public void setShouldSkipNotification(boolean shouldSkipNotification) {
        mShouldSkipNotification = shouldSkipNotification;
    }

    @Override
    protected void onPostExecute(Result result) {
        // Cancelled tasks never get here, since AsyncTask calls onCancelled instead of
        // onPostExecute.
        if (mListener == null || mShouldSkipNotification) {
            return;
        }
        // A subclass signals failure only by returning null; there is no other error path to the
        // listener.
        if (result == null) {
            mListener.onError();
        } else {
            mListener.onSuccess(result);
        }
    }
}
