/*
 * Fetches the sponsor data block with a blocking GET. Any exception is printed and swallowed, so
 * callers only ever see a string or null.
 */
package ru.pelrorex.api.winline;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.common.MyLogger;

/**
 * Fetches the sponsor's (Winline) data block for the app.
 */
public class WinlineApi {

    /**
     * Runs on the calling thread and gives the raw JSON, which the caller parses and caches; null
     * when the request fails.
     */
    public String getWinlineData() {
        String data = null;
        try {
            RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/winline.json");
            // The request is logged before it is sent, so the log shows what was asked even when
            // the request then fails.
            MyLogger.i("rest:" + rest.exportRequestString());
            data = rest.getRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
