/*
 * Dagger factory for MoPubActivityCallbacks. Each get() pulls a SessionManager and a MoPubManager
 * from its providers and passes them to the constructor. It then hands the new object to the
 * members injector, so constructor injection always comes before field injection.
 */
package ru.pelrorex.ads;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pelrorex.manager.MoPubManager;
import ru.pelrorex.manager.SessionManager;

public final class MoPubActivityCallbacks_Factory implements Factory<MoPubActivityCallbacks> {
    private final MembersInjector<MoPubActivityCallbacks> membersInjector;
    private final Provider<SessionManager> sessionManagerProvider;
    private final Provider<MoPubManager> moPubManagerProvider;

    public MoPubActivityCallbacks_Factory(MembersInjector<MoPubActivityCallbacks> membersInjector, Provider<SessionManager> sessionManagerProvider, Provider<MoPubManager> moPubManagerProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert sessionManagerProvider != null;
        this.sessionManagerProvider = sessionManagerProvider;
        assert moPubManagerProvider != null;
        this.moPubManagerProvider = moPubManagerProvider;
    }

    /**
     * Returns a new instance on every call. Whether the two managers are shared between instances
     * depends only on how the providers are scoped.
     */
    @Override
    public MoPubActivityCallbacks get() {
        MoPubActivityCallbacks instance = new MoPubActivityCallbacks(this.sessionManagerProvider.get(), this.moPubManagerProvider.get());
        // Field injection works on an existing object, so it can only run after the constructor
        // call above.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<MoPubActivityCallbacks> create(MembersInjector<MoPubActivityCallbacks> membersInjector, Provider<SessionManager> sessionManagerProvider, Provider<MoPubManager> moPubManagerProvider) {
        return new MoPubActivityCallbacks_Factory(membersInjector, sessionManagerProvider, moPubManagerProvider);
    }
}
