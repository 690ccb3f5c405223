/*
 * Dagger factory for MoPubTrigger. It keeps one provider per constructor argument, and each get()
 * pulls the controller, session manager and ad flag from them to build a new trigger. There is no
 * field injection step.
 */
package ru.pelrorex.ads;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.manager.SessionManager;

public final class MoPubTrigger_Factory implements Factory<MoPubTrigger> {
    private final Provider<MoPubController> controllerProvider;
    private final Provider<SessionManager> sessionManagerProvider;
    private final Provider<ShowAdHolder> showAdProvider;

    public MoPubTrigger_Factory(Provider<MoPubController> controllerProvider, Provider<SessionManager> sessionManagerProvider, Provider<ShowAdHolder> showAdProvider) {
        assert controllerProvider != null;
        this.controllerProvider = controllerProvider;
        assert sessionManagerProvider != null;
        this.sessionManagerProvider = sessionManagerProvider;
        assert showAdProvider != null;
        this.showAdProvider = showAdProvider;
    }

    @Override
    public MoPubTrigger get() {
        // Arguments are fetched in constructor order. Each call yields a distinct MoPubTrigger,
        // even when the providers return shared objects.
        return new MoPubTrigger(this.controllerProvider.get(), this.sessionManagerProvider.get(), this.showAdProvider.get());
    }

    /**
     * Same as calling the constructor, but the result is typed as the Factory interface.
     */
    public static Factory<MoPubTrigger> create(Provider<MoPubController> controllerProvider, Provider<SessionManager> sessionManagerProvider, Provider<ShowAdHolder> showAdProvider) {
        return new MoPubTrigger_Factory(controllerProvider, sessionManagerProvider, showAdProvider);
    }
}
