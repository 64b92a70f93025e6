/*
 * Base for runtime-permission flows: a subclass overrides whichever of the four empty hooks it
 * needs, then calls request or requestPermissions. The stored code lets the result check tell its
 * own answer from others. The host activity's permissionCallback field is what routes the system's
 * result back here. This class sets that field only for MainActivity, Fb_main and TwitterActivity;
 * any other activity must forward results itself.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.fbandinsta_extractor.Fb_main;
import com.evmevex.downloaderapp.twitter.TwitterActivity;

import common.Permissions;

/**
 * Asks for a set of runtime permissions and reports the outcome through the hooks below.
 * Already granted: onPermissionsGranted(). A rationale is due: onShowRationale(). Otherwise the
 * handler registers itself as the activity's permissionCallback and asks; the result then goes to
 * onPermissionsGranted(), onPermissionsDenied() (may be asked again) or onRequestDenied()
 * (denied for good).
 */
public abstract class BasePermissionHandler implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * requestPermissions sets these. requestCode and permissions hold only the latest call, so a
     * second request made before the first result arrives replaces the code that result is matched
     * against.
     */
    public Activity requester;
    public int requestCode;
    public String[] permissions;

    public BasePermissionHandler(Activity activity) {
        this.requester = activity;
    }

    public void onPermissionsGranted() {
    }

    public void onPermissionsDenied() {
    }

    public void onShowRationale() {
    }

    public void onRequestDenied() {
    }

    /**
     * Asks for the download permissions of this API level under the given request code.
     */
    public void request(int code) {
        // TIRAMISU is API 33. From that level READ_MEDIA_VIDEO is requested; below it, the two
        // storage permissions are.
        requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Permissions.permissionsApi33 : Permissions.permissionsLegacy, code);
    }

    public void requestPermissions(String[] perms, int code) {
        this.permissions = perms;
        this.requestCode = code;
        // If everything is already granted, the hook runs synchronously inside this call and no
        // callback is registered.
        if (allGranted(perms)) {
            onPermissionsGranted();
            return;
        }
        // Registered before any dialog, so a request made later from the rationale dialog also
        // comes back here.
        if (requester instanceof MainActivity) {
            ((MainActivity) requester).permissionCallback = this;
        } else if (requester instanceof Fb_main) {
            ((Fb_main) requester).permissionCallback = this;
        } else if (requester instanceof TwitterActivity) {
            ((TwitterActivity) requester).permissionCallback = this;
        }
        // When a rationale is due, the system dialog is not shown. The subclass's onShowRationale
        // must ask again with the stored permissions and code, or nothing further happens.
        if (shouldShowRationale(perms)) {
            onShowRationale();
        } else {
            ActivityCompat.requestPermissions(requester, perms, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The activity may pass on results of other requests, so those are ignored.
        if (requestCode != this.requestCode) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onPermissionsGranted();
        } else if (shouldShowRationale(permissions)) {
            onPermissionsDenied();
        } else {
            onRequestDenied();
        }
    }

    private boolean allGranted(String[] perms) {
        for (String perm : perms) {
            // Every permission must be held; a single missing one means the full list is
            // requested.
            if (ContextCompat.checkSelfPermission(requester, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean shouldShowRationale(String[] perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requester, perm)) {
                return true;
            }
        }
        return false;
    }
}
