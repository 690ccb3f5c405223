// Stand-in for net.beshkenadze.android.utils.RestClient (served by no registry here): HTTP GET and
// POST with added parameters and headers, through java.net.HttpURLConnection.
package net.beshkenadze.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters are sent in the order added, UTF-8 url-encoded: in the query for GET, as a form body
 * for POST. A failed connection or an HTTP error status (400 and above) throws IOException;
 * otherwise the body is returned as text.
 */
public class RestClient {
    private final String mUrl;
    private final List<String[]> mParams = new ArrayList<String[]>();
    private final List<String[]> mHeaders = new ArrayList<String[]>();
    private Response mResponse;

    public RestClient(String url) {
        mUrl = url;
    }

    public void addParam(String name, String value) {
        mParams.add(new String[]{name, value});
    }

    public void addHeader(String name, String value) {
        mHeaders.add(new String[]{name, value});
    }

    /**
     * The URL a GET asks: the given URL with the parameters appended to its query.
     */
    public String exportRequestString() {
        if (mParams.isEmpty()) {
            return mUrl;
        }
        return mUrl + (mUrl.contains("?") ? "&" : "?") + encodeParams();
    }

    public String getRequest() throws IOException {
        return execute(exportRequestString(), null);
    }

    /**
     * @param body the request body; null sends the added parameters as a url-encoded form
     */
    public String postRequest(String body) throws IOException {
        return execute(mUrl, body != null ? body : encodeParams());
    }

    /**
     * The status of the last request, or null before one has answered.
     */
    public Response getHttpResponse() {
        return mResponse;
    }

    private String encodeParams() {
        StringBuilder builder = new StringBuilder();
        try {
            for (String[] param : mParams) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return builder.toString();
    }

    private String execute(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            for (String[] header : mHeaders) {
                connection.addRequestProperty(header[0], header[1]);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            mResponse = new Response(connection.getResponseCode());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The answered status, read as getHttpResponse().getStatusLine().getStatusCode(). */
    public static class Response {
        private final StatusLine mStatusLine;

        Response(int statusCode) {
            mStatusLine = new StatusLine(statusCode);
        }

        public StatusLine getStatusLine() {
            return mStatusLine;
        }
    }

    public static class StatusLine {
        private final int mStatusCode;

        StatusLine(int statusCode) {
            mStatusCode = statusCode;
        }

        public int getStatusCode() {
            return mStatusCode;
        }
    }
}
