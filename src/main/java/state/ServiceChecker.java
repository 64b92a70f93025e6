/*
 * Answers first from the in-process set, which costs nothing and is exact for services that keep
 * it up to date. Only then does it ask ActivityManager for the running services, matching on the
 * full class name.
 */
package state;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Tells whether one of the app's services is running. */
public class ServiceChecker {
    /**
     * Class names of this process's services that were started and have not stopped yet; the
     * services add and remove themselves. The system's list below covers the rest.
     */
    public static final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isServiceRunning(Class<?> service, Context context) {
        if (running.contains(service.getName())) {
            return true;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list. On newer Android versions the system returns
        // only the caller's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
