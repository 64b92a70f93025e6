package state;

import android.app.ActivityManager;
import android.content.Context;

/** Tells whether one of the app's services is running. */
public class ServiceChecker {
    public static boolean isServiceRunning(Class<?> service, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
