/*
 * Runs the app as its users start it: waits for onboarding, skips it, and waits on the home page
 * until "New in for him" shows and 2000 ms more have passed. After each stage, show prints every
 * newly opened screen's texts and the path of its drawn picture.
 */
package start;

import android.app.Activity;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.App;
import testsupport.AppTest;

/**
 * The start command (see README): the app as its users start it, against the stand-in server,
 * printing each screen that opens and drawing it into target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart extends AppTest {
    /**
     * Count of screens already printed, kept across show calls so each screen prints once.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        App app = App.start();
        app.waitFor(OnBoardingActivity.class);
        show(app);
        app.screen().findViewById(R.id.tv_skip).performClick();
        final HomePageActivity home = app.waitFor(HomePageActivity.class);
        App.idleUntil(() -> App.texts(home).contains("New in for him"));
        App.idleFor(2000);
        show(app);
    }

    private void show(App app) throws Exception {
        for (; shown < app.screens.size(); shown++) {
            Activity screen = app.screens.get(shown);
            // Numbered from 1, so the first screen is named "1-OnBoardingActivity".
            String name = (shown + 1) + "-" + screen.getClass().getSimpleName();
            System.out.println("SCREEN " + name + ": " + App.texts(screen) + "\n  picture: " + App.png(screen, name).getAbsolutePath());
        }
    }
}
