/*
 * Background task that sends one GET request to the given URL, discards the response and logs any
 * exception instead of letting it escape.
 */
package ru.pelrorex.common.ads;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.common.Debug;
import ru.pelrorex.common.task.BaseAsyncTask;

public class BrandShowBannerRequestTask extends BaseAsyncTask<Void, Void, Void> {

    private final String mURL;

    public BrandShowBannerRequestTask(String URL) {
        mURL = URL;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        RestClient client = new RestClient(mURL);
        try {
            client.getRequest();
        } catch (Exception e) {
            Debug.e(e, "Exception: " + e);
        }
        return null;
    }
}
