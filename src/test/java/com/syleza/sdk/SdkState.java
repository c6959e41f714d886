package com.syleza.sdk;

import android.os.HandlerThread;

import me.weltavik.apprate.ExceptionHandler;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts the SDK's static state back to what a new process has (testsupport.App.reset calls this before each test's
 * app starts): the batch timer of the first QG of the JVM, the in-app display history, the inbox and its fetch task,
 * personalization's worker, config and "initialized" flag, the GA tracker, the chain of crash handlers, and the
 * launch an earlier app's SDK has yet to log.
 */
public final class SdkState {
    private SdkState() {
    }

    public static void reset() throws Exception {
        if (Utility.scheduledTask != null) Utility.scheduledTask.cancel(false);
        Utility.scheduledTask = null;
        ((Collection<?>) get(InAppManager.class, "displayedIds")).clear();
        ((Collection<?>) get(InAppManager.class, "hiddenActivityNames")).clear();
        AiqInbox.inboxes = null;
        quit(AiqInbox.class, "fetchThread");
        set(AiqInbox.class, "fetchHandler", null);
        set(AiqInbox.class, "fetchTask", null);
        quit(AIQP.class, "workerThread");
        set(AIQP.class, "handler", null);
        set(AIQP.class, "refreshTask", null);
        set(AIQP.class, "initialized", false);
        set(AIQP.class, "configCache", new HashMap<String, String>());
        ((Map<?, ?>) get(AIQP.class, "instances")).clear();
        set(com.syleza.sdk.attribution.google.GATracker.class, "tracker", null);
        // The launch an earlier test's SDK logs a second after its start (QG.initialize) would go into this test's SDK.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] frames = thread.getValue();
            if (frames.length > 1 && frames[0].getClassName().equals("java.lang.Thread") && frames[0].getMethodName().equals("sleep") && frames[1].getClassName().startsWith(QG.class.getName() + "$"))
                thread.getKey().interrupt();
        }
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        while (handler instanceof CrashReporter || handler instanceof ExceptionHandler)
            handler = (Thread.UncaughtExceptionHandler) field(handler.getClass(), "defaultHandler").get(handler);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void quit(Class<?> type, String name) throws Exception {
        HandlerThread thread = (HandlerThread) get(type, name);
        if (thread != null) thread.quit();
        set(type, name, null);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
