// Stand-in for the myTarget ad SDK's HTML loader: fetches the page on a background thread and
// calls back on the main thread with its text, or null when the fetch fails.
package ru.pelraro.android.mytarget.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Tracer;

public final class e {
    public interface a {
        void a(String html);
    }

    private a mListener;

    public void a(a listener) {
        mListener = listener;
    }

    public void a(final String url, Context context) {
        new Thread(() -> {
            String html = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, count);
                    }
                    html = out.toString("UTF-8");
                } finally {
                    connection.disconnect();
                }
            } catch (IOException ex) {
                Tracer.i("HTML not loaded: " + url + " (" + ex + ")");
            }
            final String result = html;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mListener != null) {
                    mListener.a(result);
                }
            });
        }).start();
    }
}
