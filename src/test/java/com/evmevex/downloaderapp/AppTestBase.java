/*
 * A shared base for the Robolectric tests that starts one server per test class and publishes its
 * base URL in the "stub.server" system property, so every test in the class shares `server`. idle
 * advances the main looper's clock. waitFor alternates real sleeps with looper time, up to 200
 * rounds, which is 5 s of sleep and 10 s of looper time. spentAd, launcherActivity and follow set
 * up ad state and check which activity runs or was started.
 */
package com.evmevex.downloaderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.AdManager;
import stubserver.StubServer;

/** Starts the stand-in server for a test class and points the app's outside URLs at it. */
public abstract class AppTestBase {
    /**
     * Set in startServer and read by subclasses for base(); null before the class starts.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("stub.server", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property keeps the next test class from reaching a stopped server.
        System.clearProperty("stub.server");
    }

    /** Runs the main looper's tasks that are due within the next ms milliseconds. */
    protected static void idle(long ms) {
        // Runs only tasks due within the window, advancing the looper's clock by ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets background work (network, the download service's thread) finish while the main looper runs. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Background threads run during the real sleep, and their posted results run during idle.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(50);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Puts in the app's slot an interstitial that was shown already, so it fails to show again. */
    protected static void spentAd(Activity activity) {
        // loadInterstitial fills AdManager.interstitialAd once its callback runs, which the first
        // idle allows; show then uses that ad up.
        new AdManager(activity).loadInterstitial();
        idle(10);
        AdManager.interstitialAd.show(activity);
        idle(10);
    }

    /** The activity that the manifest names as the launcher. */
    protected static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        // Only activities of this app's package are matched for MAIN with the LAUNCHER category.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    }

    /** Builds and resumes the activity that the given one started last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing intent or one for another class fails with a message naming what was started
        // instead.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // The activity is built from the started intent itself, so its extras and data reach the
        // new activity.
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
