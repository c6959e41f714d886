package testsupport;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;
import shopserver.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of tests that talk to the stand-in shop server: the server runs for the whole JVM and its state goes back
 * to stubs/shop-server/data.json before each test. TLS stays the JDK's on both ends (Conscrypt off): with Conscrypt
 * first among the providers the JDK's TLS cannot start.
 */
@RunWith(ShopRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class ShopTest {

    @Before
    public void resetShop() throws Exception {
        ShopServer.startOnce().reset();
    }

    /** The server's state in this test (for the tests' step helpers too). */
    public static State shop() {
        try {
            return ShopServer.startOnce().state();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs the paused main looper, where Volley delivers responses, until the condition holds; fails after
     * ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            Thread.sleep(20);
        }
    }
}
