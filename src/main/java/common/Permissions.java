/*
 * Two fixed permission lists. A caller picks one by API level, as BasePermissionHandler.request
 * does, and passes the whole list to a runtime request.
 */
package common;

import android.Manifest;

/**
 * The permissions a download needs: READ_MEDIA_VIDEO from API 33, the storage pair below it.
 */
public class Permissions {
    public static final String[] permissionsApi33 = new String[]{
            Manifest.permission.READ_MEDIA_VIDEO
    };
    public static final String[] permissionsLegacy = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}
