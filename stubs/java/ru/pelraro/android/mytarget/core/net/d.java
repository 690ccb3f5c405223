// Stand-in for the myTarget ad SDK's image loader: fetches each image on a background thread, sets
// its bitmap (left null when the fetch fails) and then calls back once, on the main thread.
package ru.pelraro.android.mytarget.core.net;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class d {
    public interface a {
        void a();
    }

    private a mListener;

    public void a(a listener) {
        mListener = listener;
    }

    public void a(final List<ImageData> images, Context context) {
        new Thread(() -> {
            for (ImageData image : images) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(image.getUrl()).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        image.setBitmap(BitmapFactory.decodeStream(in));
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException ex) {
                    Tracer.i("image not loaded: " + image.getUrl() + " (" + ex + ")");
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mListener != null) {
                    mListener.a();
                }
            });
        }).start();
    }
}
