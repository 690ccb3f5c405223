// Stand-in for the myTarget ad SDK's ad facade interface, with the listener it reports to.
package ru.pelraro.android.mytarget.core.facades;

public interface c {
    void a(a listener);

    boolean a();

    void load();

    interface a {
        void onLoad(c ad);

        void onClick(c ad);

        void onDismiss(c ad);

        void onVideoCompleted(c ad);
    }
}
