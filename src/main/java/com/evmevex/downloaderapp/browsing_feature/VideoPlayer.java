/*
 * Plays one progressive video with ExoPlayer, taking the address from the "video_url" extra, or
 * from "uri" if that is missing. Stream requests go through an HTTP data source that sends a user
 * agent built from the app version and the Android release. A buffering dialog is shown during
 * setup. After layout, an adaptive banner ad is sized to the width of its container and loaded.
 * Pausing stops playback, and destroying the activity releases the player.
 */
package com.evmevex.downloaderapp.browsing_feature;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.evmevex.downloaderapp.R;

import ads.BackButtonListener;

import config.AdState;

import com.google.android.exoplayer2.ExoPlayer;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdSize;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public class VideoPlayer extends AppCompatActivity {
    public static final int INITIAL_INDEX = 0;
    public ImageView backButton;
    public ExoPlayer player;
    /**
     * Built from whichever extra is present, with "video_url" taking precedence.
     */
    public MediaSource mediaSource;
    public String videoUrl;
    public ProgressDialog loadingDialog;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_player);

        Intent intent = getIntent();
        String extra = intent.getStringExtra("uri");
        videoUrl = intent.getStringExtra("video_url");
        backButton = findViewById(R.id.btnbacktodownload);

        /** Build the player **/
        player = new ExoPlayer.Builder(this).build();

         loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Video Stream");
        loadingDialog.setMessage("Buffering...");
        loadingDialog.setIndeterminate(false);
        // The buffering dialog cannot be closed with back.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        PlayerView playerView = findViewById(R.id.exo_player_view);

        /** User agent for the stream requests **/
        String versionName = "";
        try {
            PackageManager packageManager = this.getPackageManager();
            String packageName = this.getPackageName();
            // Flag 0 asks for the basic package info only, which includes versionName.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to "?" when the package lookup fails.
            versionName = "?";
        }
        String version = Build.VERSION.RELEASE;
        // Takes the form "<prefix>/<versionName> (Linux;Android <release>) ExoPlayerLib/2.14.0";
        // for example, versionName 1.2 and release 13 give ".../1.2 (Linux;Android 13)
        // ExoPlayerLib/2.14.0".
        String userAgent = "dfgfd" + "/" +
                versionName     + " (Linux;Android " + version +
                ") "+ "ExoPlayerLib/2.14.0" ;
        /** Creating Video Player MediaSource Factory Objects **/
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this, new DefaultHttpDataSource.Factory().setUserAgent(userAgent));

        Log.d("vurl", "onCreate: " + videoUrl);
        // DefaultDataSource reads local and content URIs directly and sends http(s) through the
        // HTTP factory carrying the user agent above. Both branches build the same kind of
        // progressive source and differ only in which extra they parse.
        if(videoUrl != null ){
            Uri uri = Uri.parse(videoUrl);
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
        }
        else if(extra != null ){
            Uri uri = Uri.parse(extra);
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
        }

        /** Set the media source on the player **/
        player.setMediaSource(mediaSource);

        // Starts loading the media; the playWhenReady call that follows makes playback begin as
        // soon as enough data is buffered.
        player.prepare();

        /** Start playback when ready **/
        player.setPlayWhenReady(true);
        loadingDialog.dismiss();
        playerView.setPlayer(player);

        /* Insert ad */
        adContainer = findViewById(R.id.adaptivebannermainvideoplayer);
        // Posting defers the banner setup until the container has been laid out, so getWidth
        // returns a measured width.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        adView = new AdView(VideoPlayer.this);
                        // The banner unit id comes from the shared AdState config.
                        adView.setAdUnitId(AdState.bannerAdUnitId);
                        // Remove any old banner ads from the view.


                        adContainer.removeAllViews();
                        // Add an ad to the view.


                        adContainer.addView(adView);


                        Display display = getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);


                        // Calculate available ad view width.
                        float density = outMetrics.density;
                        float adWidthPixels = adContainer.getWidth();
                        // Falls back to the full screen width if the container still reports zero
                        // width.
                        if (adWidthPixels == 0) {
                            adWidthPixels = outMetrics.widthPixels;
                        }
                        // Converts pixels to dp. For example, 1080 px at density 2.75 is 392.7,
                        // which truncates to 392; the width requested below is then 390.
                        int adWidth = (int) (adWidthPixels / density);


                        // Generate a banner ad size for the view.
                        AdSize adSize =
                                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(VideoPlayer.this, adWidth - 2);
                        // The size has to be set before loadAd is called.
                        adView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();

                        // Start a load operation on the banner ad view.
                        adView.loadAd(adRequest);
                    }
                });
        /* End here of ad*/

        backButton.setOnClickListener(new BackButtonListener(this));

    }
    @Override
    public void onDestroy () {
        super.onDestroy();
        // Playback is stopped, then release frees the player's resources; the player cannot be
        // used after this.
        player.setPlayWhenReady(false);
        player.release();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing in this class sets playWhenReady back to true, so after a pause the video stays
        // stopped until the user resumes it.
        player.setPlayWhenReady(false);



    }

}
