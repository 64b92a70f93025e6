/*
 * Sets up the X/Twitter link screen. onCreate binds the link field and gives each button a
 * TwitterClickListener that holds only this activity and a code, so a listener reaches urlEditText
 * and progressDialog through these public fields. The dialog is built once, before any click can
 * show it. Permission results arrive in onRequestPermissionsResult, which passes request code 1337
 * on to whichever handler last stored itself in permissionCallback.
 */
package com.evmevex.downloaderapp.twitter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.evmevex.downloaderapp.R;

import app.download.twitter.TwitterClickListener;

/**
 * X/Twitter screen: a tweet link field with clear and paste, a button that opens X, and the fetch
 * button that looks the tweet's video up (TwitterClickListener codes 0 to 4).
 */
public class TwitterActivity extends AppCompatActivity {
    public EditText urlEditText;
    public ClipboardManager clipboardManager;
    public Dialog progressDialog;
    // Set by the permission handler that asked with code 1337.
    public ActivityCompat.OnRequestPermissionsResultCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter);

        // Each listener is given only this activity and its code, so the views it works on are
        // reached from the activity, such as this public field.
        urlEditText = findViewById(R.id.et_twitter_url);
        findViewById(R.id.btn_back_twitter).setOnClickListener(new TwitterClickListener(this, 0));
        findViewById(R.id.btn_open_twitter).setOnClickListener(new TwitterClickListener(this, 1));
        findViewById(R.id.btn_clear_twitter).setOnClickListener(new TwitterClickListener(this, 2));
        findViewById(R.id.btn_paste_twitter).setOnClickListener(new TwitterClickListener(this, 3));
        findViewById(R.id.btn_fetch_twitter).setOnClickListener(new TwitterClickListener(this, 4));

        // Same loading dialog as the home screen's, shown while the tweet is looked up.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.loading);
        // A transparent window background means only the loading layout's own drawing shows, not
        // the dialog's default frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close it, so whoever shows it must also dismiss it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The superclass call runs for every code, so requests made by fragments still reach those
        // fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other codes and a missing handler are dropped here; the handler also checks the code it
        // stored.
        if (requestCode == 1337 && permissionCallback != null) {
            permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
