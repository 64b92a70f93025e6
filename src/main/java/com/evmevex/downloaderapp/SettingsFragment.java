/*
 * Builds the settings screen once and returns the same inflated view on later calls. Toggles are
 * read from and written to two preference stores: "wifi" lives in the default preferences and
 * vibrate in the private "settings" file. It also loads a native ad into a container, sends back,
 * privacy, rate, share, location and more-apps taps to a single onClick, and registers itself on
 * the app instance as mainActivityListener. onResult, from MainActivity.ActionCallback, resets the
 * bookmarks page and then removes this fragment.
 */
package com.evmevex.downloaderapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import ads.NativeAdListener;
import ads.AdManager;
import ads.BaseFragment;
import ads.ClickHandler;
import ads.DialogDismissListener;
import ads.FragmentClickListener;
import ads.RatingLabelListener;
import ads.VibrateToggleListener;
import ads.WifiToggleListener;

import config.AdState;

import java.io.File;
import java.util.Objects;

import nativeads.NativeAdLoadHandler;

public class SettingsFragment extends BaseFragment implements MainActivity.ActionCallback, View.OnClickListener {
    public static final int INITIAL_INDEX = 0;

    public ConstraintLayout languageLayout,howToDownloadLayout;
    public Switch downloadSwitch;
    public View rootView;
    /**
     * Created in onCreateView and shared by the native ad's load handler and its listener.
     */
    public AdManager nativeAdHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // All wiring runs only when the view is first inflated, so the preference writes and the
        // ad load happen once per fragment instance, not on each return to the screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.settings, container, false);
            // Throws a NullPointerException when no main activity is available, before the
            // fragment registers itself as the app-wide listener.
            Objects.requireNonNull(getMainActivity());
            VideoDownloaderApp.instance.mainActivityListener = this;

            // Private "settings" file whose keys for vibrate, sound and ad block come from string
            // resources; it is separate from the default preferences used for "wifi".
            final SharedPreferences sp = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

            ImageView backImagebtn = rootView.findViewById(R.id.btn_settings_back);
            backImagebtn.setOnClickListener(this);
            howToDownloadLayout = rootView.findViewById(R.id.howtodownload);
            languageLayout = rootView.findViewById(R.id.languagechange);

            downloadSwitch = rootView.findViewById(R.id.downloadSwitchoption);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            // A single editor is created here and passed to WifiToggleListener, so every toggle
            // goes through this same editor instance.
            SharedPreferences.Editor editor = prefs.edit();
            // A missing "wifi" key reads as false, so on first run the switch starts unchecked.
            Boolean wifi_toggle = prefs.getBoolean("wifi", false);
            downloadSwitch.setChecked(wifi_toggle);
            downloadSwitch.setOnCheckedChangeListener(new WifiToggleListener(this,editor));

            FrameLayout nativeAdContainer =rootView.findViewById(R.id.nativeadvance_setting);

            /*** Load the native ad into the settings container ***/
            Context context = getContext();
            nativeAdHelper = new AdManager(context);

            String nativeAdUnitId= AdState.nativeAdUnitId;
            // The load handler receives both the shared AdManager and the container that the ad
            // will go into.
            NativeAdLoadHandler nativeAdHandler = new NativeAdLoadHandler(nativeAdHelper,nativeAdContainer);

            NativeAdListener adListener = new NativeAdListener(nativeAdHelper);
            // The loaded native ad goes to nativeAdHandler and ad lifecycle events go to
            // adListener, both built on the same AdManager.
            new AdLoader.Builder(context, nativeAdUnitId).forNativeAd(nativeAdHandler)
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());

            /*** How to download and language change***/
            languageLayout.setOnClickListener(new FragmentClickListener(this, 1));
            // The integer argument differs per row (1 for language, 2 for how-to), so one listener
            // class serves both rows.
            howToDownloadLayout.setOnClickListener(new FragmentClickListener(this, 2));

            /*** Vibrate switch; sound and ad block are turned off***/
            Switch vibrateSwitch = rootView.findViewById(R.id.vibrateSwitch);
            // Vibrate defaults to on when no value has been stored yet.
            vibrateSwitch.setChecked(sp.getBoolean(getString(R.string.vibrateON), true));
            vibrateSwitch.setOnCheckedChangeListener(new VibrateToggleListener(this,sp));

            // Sound and ad block are set to false on every first creation, overwriting any true
            // value stored earlier. Each apply() writes to disk asynchronously.
            Boolean checked = false;
            sp.edit().putBoolean(getString(R.string.soundON), checked).apply();
            sp.edit().putBoolean(getString(R.string.adBlockON), checked).apply();

            /*** Rate,share,moreApp***/
            TextView rateApp = rootView.findViewById(R.id.rateApp);
            // Rate, share, more apps, privacy and location all route to onClick below, which tells
            // them apart by view id.
            rateApp.setOnClickListener(this);
            TextView shareApp = rootView.findViewById(R.id.shareApp);
            shareApp.setOnClickListener(this);
            TextView moreApp = rootView.findViewById(R.id.moreApp);
            moreApp.setOnClickListener(this);

            TextView privacyPolicy = rootView.findViewById(R.id.privacyPolicy);
            privacyPolicy.setOnClickListener(this);

            /***Location***/
            TextView tvlocation = rootView.findViewById(R.id.tvlocation);
            tvlocation.setOnClickListener(this);
        }
        return rootView;
    }
    @Override
    public void onResult() {

        // Refreshes the main fragment first, then commits a transaction on this fragment through
        // its parent manager.
        getMainActivity().bookmarksFragment.resetPage();


        // The bookmarks page is reset before this fragment is removed. commit() schedules the
        // removal rather than running it immediately.
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onClick(View view) {
        // Used only by the location case.
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_settings_back:
                // Hands back navigation to the hosting activity.
                getActivity().onBackPressed();
                break;
            case R.id.privacyPolicy:
                final AlertDialog.Builder alertdialog_builder = new AlertDialog.Builder(getContext());
                // The dialog is created first, and its custom layout is attached with setView
                // before show.
                final AlertDialog alert = alertdialog_builder.create();
                final LayoutInflater inflater = getLayoutInflater();
                final View alert_layout = inflater.inflate(R.layout.user_agreement, null, false);

                TextView declaration = alert_layout.findViewById(R.id.privacy_policy);
                TextView titleView = alert_layout.findViewById(R.id.tittleuseragreement);
                Button agreeButton = alert_layout.findViewById(R.id.agree);

                titleView.setText("Privacy and Policy");

                alert.setView(alert_layout);
                // Back presses and outside taps do not close the dialog, so closing depends on the
                // listeners set on its views.
                alert.setCancelable(false);

                // Tapping the policy text goes to FragmentClickListener with index 0, while the
                // agree button gets DialogDismissListener with code 3.
                declaration.setOnClickListener(new FragmentClickListener(this, 0));


                agreeButton.setOnClickListener(new DialogDismissListener(alert, 3));

                alert.show();
                break;
            case R.id.rateApp:


                final AlertDialog.Builder ratingDialogBuilder = new AlertDialog.Builder(getContext());
                final AlertDialog alert_dialog = ratingDialogBuilder.create();
                final LayoutInflater ratingInflater = getLayoutInflater();
                final View rating_alert_layout = ratingInflater.inflate(R.layout.rating_dialog, null, false);
                alert_dialog.setView(rating_alert_layout);

                Button btnNo = rating_alert_layout.findViewById(R.id.ratingBtnNot);
                Button btnSubmit = rating_alert_layout.findViewById(R.id.ratingBtnSure);
                RatingBar ratingBar = rating_alert_layout.findViewById(R.id.ratingBar);

                btnSubmit.setText("Rate Us");

                // Parses to 4.0f, so four stars are preselected.
                ratingBar.setRating(Float.parseFloat("4.0"));
                // "Rate Us" matches the label set on the submit button just above, so the button's
                // starting text agrees with the second label given to the listener.
                ratingBar.setOnRatingBarChangeListener(new RatingLabelListener(btnSubmit, "Submit your opinion", "Rate Us"));


                //clicks
                btnSubmit.setOnClickListener(new ClickHandler(this, btnSubmit ,alert_dialog));
                // The decline button closes through DialogDismissListener with code 2.
                btnNo.setOnClickListener(new DialogDismissListener(alert_dialog, 2));

                // A transparent window background lets the rating layout's own background show
                // instead of the default dialog frame.
                alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                alert_dialog.show();
                // Making the dialog non-cancelable after show() still takes effect on the dialog
                // that is already showing.
                alert_dialog.setCancelable(false);

                break;
            case R.id.shareApp:

                // Plain-text share with a subject and a message that carries the store link; the
                // chooser makes the system show an app picker every time.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "HD Video Downloader");
                String shareMessage= "Try HD Video Downloader for all formats! Fast, Safe, and 100% free! \n\n";
                shareMessage = shareMessage + " https://play.google.com/store/apps/details?id=com.evmevex.downloaderapp";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                this.startActivity(Intent.createChooser(shareIntent, "choose one"));
                break;

            case R.id.tvlocation:
                // Points at the app-named folder inside the public Downloads directory.
                // file:// URIs are allowed only under an empty VM policy (as CompletedFragment sets).
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // Resolves Downloads/<app name> under public external storage.
                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name));
                intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                Uri uri = Uri.fromFile(downloadDir);
                intent.setDataAndType(uri, "video/*");
                // NEW_TASK starts the picker in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.moreApp:
                // The developer's page, as in the app's other "more apps" handler.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/")));
                break;

            // Any other view id is ignored.
            default:
                break;
        }
    }



}
