/*
 * Abstract permission flow for downloads, built on BasePermissionHandler. A grant calls the
 * subclass's startDownload. A first denial records a flag and shows a toast, and later denials or
 * a rationale show a custom dialog. When request 1337 returns, onActivityResult asks again with a
 * fresh handler that picks permissions by SDK level.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.evmevex.downloaderapp.R;

import ads.ClickHandler;
import ads.DialogCloseListener;

import permission.BasePermissionHandler;

public abstract class PermissionHandler extends BasePermissionHandler implements PreferenceManager.OnActivityResultListener {
    /**
     * Requested below API 33; the trailing comma still leaves two entries.
     */
    public static String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,

    };
    /**
     * From API 33 this single-entry array is requested instead, holding only the video-read
     * permission.
     */
    public static String[] mediaPermissions = new String[]{
            Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * Used as the context for toasts, preferences and dialogs, so it must stay valid while any of
     * these run.
     */
    public Activity activity;
    public PermissionHandler(Activity activity) {
        super(activity);
        this.activity = activity;
    }
    @Override
    public void onPermissionsDenied() {
        Toast.makeText(activity,"Can't download; Necessary PERMISSIONS denied. Try again",Toast.LENGTH_SHORT).show();
    }

    @Override
   public void onPermissionsGranted(){
       startDownload();
    }

 /**
  * Reached from both grant paths: the direct grant and the retry in onActivityResult.
  */
 public abstract void startDownload();

   @Override
   public void onShowRationale() {
    showPermissionDialog(true);
    }
    @Override
    public void onRequestDenied() {
        Log.d("chkper", "denied ftn: ");
        SharedPreferences sharedPreferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("requestDisallowed", false)){
            Log.d("chkper", "denied ftn: if ");
            showPermissionDialog(false);
        }else {
            Log.d("chkper", "denied ftn: if else");
            sharedPreferences
                    .edit()
                    .putBoolean("requestDisallowed", true)
                    .apply();
            Log.d("chkper", "requestDisallowedAction: ");
            Toast.makeText(activity,"Can't download; Necessary PERMISSIONS denied. Try again",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);}
    /**
     * A non-cancelable dialog. No closes it through DialogCloseListener; Yes passes this handler,
     * the flag and the dialog to ClickHandler.
     */
    public final void showPermissionDialog(Boolean forDownload) {
        Dialog dialog=new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.permission_dialog);
        dialog.findViewById(R.id.btn_no).setOnClickListener(new DialogCloseListener(dialog,7));
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new ClickHandler(this,forDownload,dialog));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            int storageRequest=1337;
            if(requestCode == storageRequest){
                // A fresh handler asks again, for example for mediaPermissions on SDK 34 or
                // storagePermissions on SDK 30. Its denial path writes permissionChk false to
                // MyPreferences and shows a toast, and its grant calls the outer startDownload.
                new BasePermissionHandler(activity) {
                    @Override
                    public void onRequestDenied() {
                        Log.d("chk_per", "denied ftn: requestDisallowedAction ");
                        // Routes request denial to the same preference write and toast as a plain
                        // denial.
                        onPermissionsDenied();
                    }

                    @Override
                    public void onPermissionsDenied() {
                        Log.d("chk_per", "onPermissionsDenied: ");
                        SharedPreferences.Editor editor = activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("permissionChk", false);
                        editor.apply();
                        Toast.makeText(activity, "Can't download; Necessary PERMISSIONS denied. Try again", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionsGranted() {
                        startDownload();
                    }

                    @Override
                    public void onShowRationale() {
                        Log.d("chk_per", "showRequestPermissionRationale: ");
                    }
                }.requestPermissions(Build.VERSION.SDK_INT >= 33
                        ? mediaPermissions
                        : storagePermissions,storageRequest);
            }
        return true;
    }

}
