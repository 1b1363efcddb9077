/*
 * Builds a new b_2 on every get() call from the nine injected fd.a_2 fields. get() is called on
 * each field in the order the fields are declared, and the results go to the b_2 constructor in
 * that same order. The factory holds no state beyond these fields, so it caches nothing and each
 * call yields a separate b_2.
 */
package app.di;

import android.app.Application;

import java.util.Map;

import la.p_2;

import app.di.b_2;

import qa.j_2;
import qa.o_2;

public final class AppModuleFactory implements fd.a_2 {

    public final fd.a_2<p_2> settingsProvider;

    public final fd.a_2<Map<String, fd.a_2<o_2>>> mapProvider;

    public final fd.a_2<qa.f_2> repositoryProvider;

    /**
     * cacheProvider and storageProvider share the type fd.a_2<qa.p_2>, so swapping them in the
     * constructor call or in get() still compiles. Only the argument position keeps the two apart.
     */
    public final fd.a_2<qa.p_2> cacheProvider;

    public final fd.a_2<qa.p_2> storageProvider;

    public final fd.a_2<j_2> clientProvider;

    public final fd.a_2<Application> applicationProvider;

    public final fd.a_2<qa.a_2> resolverProvider;

    public final fd.a_2<qa.d_2> dispatcherProvider;

    public AppModuleFactory(
            fd.a_2<p_2> settingsProvider,
            fd.a_2<Map<String, fd.a_2<o_2>>> mapProvider,
            fd.a_2<qa.f_2> repositoryProvider,
            fd.a_2<qa.p_2> cacheProvider,
            fd.a_2<qa.p_2> storageProvider,
            fd.a_2<j_2> clientProvider,
            fd.a_2<Application> applicationProvider,
            fd.a_2<qa.a_2> resolverProvider,
            fd.a_2<qa.d_2> dispatcherProvider) {
        this.settingsProvider = settingsProvider;
        this.mapProvider = mapProvider;
        this.repositoryProvider = repositoryProvider;
        this.cacheProvider = cacheProvider;
        this.storageProvider = storageProvider;
        this.clientProvider = clientProvider;
        this.applicationProvider = applicationProvider;
        this.resolverProvider = resolverProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        p_2 settings = settingsProvider.get();
        Map<String, fd.a_2<o_2>> map = mapProvider.get();
        qa.f_2 firebaseRepo = repositoryProvider.get();
        qa.p_2 cacheManager = cacheProvider.get();
        qa.p_2 storageManager = storageProvider.get();
        j_2 snapshotClient = clientProvider.get();
        Application app = applicationProvider.get();
        // The last two arguments are fetched inline, after the application value, which keeps the
        // get() calls in the same order as the parameter list.
        return new b_2(settings, map, firebaseRepo, cacheManager, storageManager, snapshotClient, app, resolverProvider.get(), dispatcherProvider.get());
    }
}
