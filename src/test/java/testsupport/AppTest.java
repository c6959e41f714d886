package testsupport;

import org.junit.runner.RunWith;

/**
 * Base of tests that start the app against the stand-in shop server (see App for the driver).
 */
@RunWith(AppRunner.class)
public abstract class AppTest extends ShopTest {
}
