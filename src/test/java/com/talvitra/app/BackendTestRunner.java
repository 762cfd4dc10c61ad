package com.talvitra.app;

import com.talvitra.backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the backend replacement running before the app starts, as it would on a
 * device; the replacement's classes are shared with the tests.
 */
public class BackendTestRunner extends RobolectricTestRunner {

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // Started before any app code runs, so the login the app makes at start has a server
            // to reach.
            BackendServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // These classes load through the plain class loader, so the tests and the running server
        // share static state, such as the config set by restartWithConfig.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.talvitra.backend")
                .build();
    }
}
