/*
 * The README's start command: runs the app in Robolectric with the stand-in server of stubs/server.
 * It starts the server, points the app's outside URLs at it, launches the activity that the
 * manifest names as the launcher and follows the screens a user reaches from there (the splash's
 * agreement, onboarding, the home screen), printing each one.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("stub.server", server.base());
        System.out.println("stand-in server at " + server.base());
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
            for (int screen = 0; screen < 6 && activity != null; screen++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
                print(activity);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("  dialog:");
                    printViews(dialog.getWindow().getDecorView(), "    ");
                    clickFirstButton(dialog.getWindow().getDecorView());
                } else {
                    clickFirstButton(activity.getWindow().getDecorView());
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        printViews(activity.getWindow().getDecorView(), "  ");
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** A user goes on: agrees, continues, or skips the tour. */
    private static void clickFirstButton(View root) {
        for (String name : new String[]{"agree", "ll_cont", "skipButton"}) {
            View button = root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
            if (button != null && button.isEnabled() && button.isShown()) {
                System.out.println("  click: " + name);
                button.performClick();
                return;
            }
        }
    }
}
