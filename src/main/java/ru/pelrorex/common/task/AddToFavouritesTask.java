/*
 * Adds one object to a provider in the background step. An optional listener is told before the
 * work starts and again after it ends.
 */
package ru.pelrorex.common.task;

import ru.pelrorex.common.cache.BaseProvider;

public class AddToFavouritesTask extends BaseAsyncTask<Void, Void, Void> {

    private final BaseProvider mProvider;
    private final Object mData;
    private final OnDoneListener mListener;

    public interface OnDoneListener {
        public void onStart();
        public void onComplete();
    }

    public AddToFavouritesTask(BaseProvider provider, Object data, OnDoneListener listener) {
        mProvider = provider;
        mData = data;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        mProvider.addItem(mData);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // onComplete is called in the same way whatever addItem did, since the task returns no
        // result to check.
        if (mListener != null) {
            mListener.onComplete();
        }
    }

}
