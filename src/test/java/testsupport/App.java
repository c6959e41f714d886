package testsupport;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users do: from the launcher activity the manifest names, following each
 * screen the app starts (Robolectric records started activities; this builds them). Waits run
 * the main looper, where Volley delivers the server's answers.
 */
public final class App {

    /** Screens in the order they opened; the last one is on top. */
    public final List<Activity> screens = new ArrayList<>();
    /** Intents the app started for other apps (browser, share sheet, permission dialog ...). */
    public final List<Intent> outside = new ArrayList<>();

    /** The run started last; its top screen gets the frames. */
    private static App running;

    private App() {
        running = this;
    }

    /** A first launch: the launcher activity, found through the PackageManager. */
    public static App start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // An installed app is signed (LoginUserActivity logs its signature).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("30")};
        App run = new App();
        run.open(main);
        return run;
    }

    /** A later launch: an earlier one got the sign-up message and went through onboarding. */
    public static App startAfterOnboarding() {
        SharedPreferenceData.setIsRegisterAmountMsgRequestMade(true);
        SharedPreferenceData.markOnBoardingAsCompleted();
        return start();
    }

    /** A later launch of a user who signed in on an earlier one (Asha of the shop's data.json, by e-mail). */
    public static App startSignedIn() {
        SharedPreferenceData.setLoginDetails("key-asha-1", true, "asha@example.com", "9876543210");
        return startAfterOnboarding();
    }

    /** Another app on the device, whose activity takes intents like this one (its action, type, scheme and host). */
    public static void install(String pkg, Intent takes) {
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(takes.getAction());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            if (takes.getType() != null) filter.addDataType(takes.getType());
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        if (takes.getData() != null) {
            filter.addDataScheme(takes.getData().getScheme());
            if (takes.getData().getHost() != null) filter.addDataAuthority(takes.getData().getHost(), null);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** The screen on top. */
    public Activity screen() {
        return screens.get(screens.size() - 1);
    }

    /** Runs the app until the given screen is on top, opening the screens it starts. */
    public <T extends Activity> T waitFor(final Class<T> screen) {
        idleUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                follow();
                return screen.isInstance(screen());
            }
        });
        return screen.cast(screen());
    }

    /** Opens the app's screens started since the last call; returns the one on top. */
    public Activity follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
                open(next);
            else
                outside.add(next);
        }
        return screen();
    }

    /** The intent of the next screen started, without opening it (null if none). */
    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A link tapped in another app (a browser, a message): Android opens it with the screen whose intent filter takes it. */
    public void openLink(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        open(view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
    }

    /** Opens a screen from an intent the system hands the app (a deep link, a notification). */
    public void open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller.get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after 15 s. The app's clock goes on
     * with the real one, so delayed work (retries, picture batches, animations) runs too, and each
     * step scrolls what a drawn frame would scroll (Robolectric draws no frames).
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (running != null && !running.screens.isEmpty()) frame(running.screen().getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) frame(dialog.getWindow().getDecorView());
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 15 s"
                    + (running == null || running.screens.isEmpty() ? "" : "; " + running.screen().getClass().getSimpleName() + " shows " + texts(running.screen()))
                    + (dialog != null && dialog.isShowing() ? "; its dialog shows " + texts(dialog.getWindow().getDecorView()) : ""));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent of the last start of this service the app asked for (other services start too). */
    public static Intent started(Class<? extends Service> service) {
        Intent found = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) found = next;
        }
        return found;
    }

    /** The service Firebase hands pushes and new tokens to: the one the manifest resolves for its MESSAGING_EVENT action. */
    public static FirebaseMessagingService pushService() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo service = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        try {
            return Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while (pictures, animations). */
    public static void idleFor(long millis) {
        final long end = System.currentTimeMillis() + millis;
        idleUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The texts shown under a view. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, true);
        return texts;
    }

    /** The texts under a view that the user sees on the screen or by scrolling to them, in layout order. */
    public static List<String> allTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, false);
        return texts;
    }

    /** The text of the view with this id under a view, a screen or a dialog. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** What drawing a frame does for scrolling views (pagers, drawers, scrollers): computeScroll. */
    private static void frame(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        view.computeScroll();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                frame(((ViewGroup) view).getChildAt(i));
    }

    private static void collect(View view, List<String> texts, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts, onScreen);
    }

    /**
     * Taps the shown view with this text (or the clickable view holding it), as a finger would,
     * and lets the screen settle for a moment.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" shown in " + texts(root));
        while (!view.isClickable() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
        idleFor(300);
    }

    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** The shown view with this text, or null. */
    public static View find(View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Draws the screen into target/screens/NAME.png (needs @GraphicsMode(NATIVE)). */
    public static File png(Activity screen, String name) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Clears the app's static singletons, which outlive a test in the same JVM, as a new process
     * would have them: MyApplication's context, the two Volley queues (their requests cancelled, stopped, their disk caches
     * emptied), the SDK's instances holding the old context (and its other static state, SdkState), Splash's
     * update flags and FileProvider's roots (each test has its own external storage).
     */
    public static void reset() throws Exception {
        for (String volley : new String[]{"com.solrizo.solrizo.networkrequest.VolleySingleton",
                "com.solrizo.solrizo.utils.VolleySingleton"}) {
            Object instance = staticField(volley, "instance").get(null);
            if (instance == null) continue;
            Method queue = instance.getClass().getMethod("getRequestQueue");
            com.android.volley.RequestQueue requestQueue = (com.android.volley.RequestQueue) queue.invoke(instance);
            // A request still on its way would be answered into the next test: cancelled, it is dropped.
            requestQueue.cancelAll(new com.android.volley.RequestQueue.RequestFilter() {
                @Override
                public boolean apply(com.android.volley.Request<?> request) {
                    return true;
                }
            });
            requestQueue.getCache().clear();
            requestQueue.stop();
            staticField(volley, "instance").set(null, null);
        }
        running = null;
        staticField("com.solrizo.solrizo.MyApplication", "instance").set(null, null);
        staticField("com.solrizo.solrizo.MyApplication", "appContext").set(null, null);
        staticField("com.syleza.sdk.QG", "instance").set(null, null);
        staticField("com.syleza.sdk.QG", "inAppManager").set(null, null);
        staticField("com.syleza.sdk.InAppManager", "instance").set(null, null);
        com.syleza.sdk.SdkState.reset();
        staticField("com.solrizo.solrizo.helpers.ConnectivityHelper", "mConnectivityReceiver").set(null, null);
        staticField("com.solrizo.solrizo.activity.homepage.Splash", "shouldUpdateV").set(null, false);
        staticField("com.solrizo.solrizo.activity.homepage.Splash", "hardUpdateV").set(null, false);
        staticField("com.solrizo.solrizo.helpers.GlobalFunctions", "profileData").set(null, null);
        ((java.util.Map<?, ?>) staticField("android.support.v4.content.FileProvider", "sCache").get(null)).clear();
        // Facebook's install report waits for an ad service that never binds here: on threads of its
        // own, so the AsyncTask pool the app's own tasks run on does not fill up test after test.
        com.facebook.FacebookSdk.setExecutor(FACEBOOK);
    }

    private static final java.util.concurrent.Executor FACEBOOK = java.util.concurrent.Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "facebook");
        thread.setDaemon(true);
        return thread;
    });

    private static Field staticField(String type, String name) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
