package testsupport;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Runner of tests that start the app (the shop server up, as ShopRunner does). Before each test's
 * MyApplication is created it clears the app's static singletons left by an earlier test in this
 * JVM (App.reset), puts Fresco's native-library loader in its test mode (the JVM has no native
 * libraries) and, as on a device, has the manifest's content providers created first.
 */
public class AppRunner extends ShopRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        loader.loadClass(App.class.getName()).getMethod("reset").invoke(null);
        loader.loadClass("com.facebook.soloader.SoLoader").getMethod("setInTestMode").invoke(null);
        // As on a device, the manifest's content providers start before Application.onCreate.
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
