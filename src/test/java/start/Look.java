package start;

import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import testsupport.App;
import testsupport.AppTest;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class Look extends AppTest {
    @Test
    public void look() throws Exception {
        App app = App.startAfterOnboarding();
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        App.tap(home, "Women");
        App.idleFor(4000);
        System.out.println("LOOK " + App.texts(home));
        App.png(home, "look-home");
    }
}
