package testsupport;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import shopserver.ShopServer;

/**
 * Robolectric runner for tests against the stand-in shop server: starts the server once per JVM, and loads the
 * server's classes and Gson outside the test's sandbox, so the server is the same in every sandbox and a test
 * can read its state.
 */
public class ShopRunner extends RobolectricTestRunner {

    public ShopRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            ShopServer.startOnce();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("shopserver.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
