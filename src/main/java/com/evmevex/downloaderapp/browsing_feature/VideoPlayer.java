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

import androidx.appcompat.widget.i1_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.evmevex.downloaderapp.R;

import ads.BackButtonListener;

import config.AdState;

import f.i_2;

import j6.p_2;
import j6.r_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import k6.a0_2;
import k6.d0_2;
import k6.m_2;

import n6.d_2;
import n6.g_2;

import t4.b0_2;
import t4.c1_2;
import t4.h_2;
import t4.i0_2;
import t4.j1_2;
import t4.l0_2;
import t4.t0_2;
import t4.v0_2;

import t5.e0_2;
import t5.q_2;
import t5.z_2;

/**
 * Plays one stream, taken from "video_url" or otherwise "uri", with an adaptive banner below it.
 */
public class VideoPlayer extends i_2 {
    public static final int INITIAL_INDEX = 0;
    public ImageView backButton;
    public j1_2 player;
    public q_2 mediaSource;
    public String videoUrl;
    public ProgressDialog loadingDialog;
    public FrameLayout adContainer;
    public g_2 adView;

    @Override
    public void onBackPressed() {
        y.b();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_player);

        Intent intent = getIntent();
        // "uri" is used only when "video_url" is null. If both are null, mediaSource keeps its
        // prior value, which is null on a fresh activity.
        Object extra = intent.getStringExtra("uri");
        videoUrl = intent.getStringExtra("video_url");
        backButton = findViewById(R.id.btnbacktodownload);

        /** Build the player **/
        j1_2.b_2 playerBuilder = new j1_2.b_2(this);
        k6.a_2.d(!playerBuilder.q);
        playerBuilder.q = true;
        player = new j1_2(playerBuilder);

         loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Video Stream");
        loadingDialog.setMessage("Buffering...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(false);
        // The dialog cannot be cancelled. It is dismissed right after play is requested, not when
        // buffering actually ends.
        loadingDialog.show();

        PlayerView playerView = findViewById(R.id.exo_player_view);

        /** User agent for the stream requests **/
        String versionName = "";
        try {
            PackageManager packageManager = this.getPackageManager();
            String packageName = this.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If package lookup fails, the version part of the user agent becomes "?".
            versionName = "?";
        }
        String version = Build.VERSION.RELEASE;
        // For example, versionName "1.2" on release "11" gives "dfgfd/1.2 (Linux;Android 11)
        // ExoPlayerLib/2.14.0".
        String userAgent = "dfgfd" + "/" +
                versionName     + " (Linux;Android " + version +
                ") "+ "ExoPlayerLib/2.14.0" ;
        /** Creating Video Player MediaSource Factory Objects **/
        p_2 dataSourceFactory = new p_2(this, userAgent);

        Log.d("vurl", "onCreate: " + videoUrl);
        if(videoUrl != null ){
            z4.g_2 extractorsFactory = new z4.g_2();
            f4.b_2 extractorFactory = new f4.b_2(extractorsFactory);
            y4.e_2 drmProvider = new y4.e_2();
            r_2 loadErrorPolicy = new r_2();
            Uri uri = Uri.parse(videoUrl);
            l0_2.c_2 itemBuilder = new l0_2.c_2();
            itemBuilder.b = uri;
            l0_2 mediaItem = itemBuilder.a();
            Objects.requireNonNull(mediaItem.b);
            l0_2.e_2 drmConfiguration = mediaItem.b.c;
            y4.k_2 drmSessionManager;
            // A DRM session manager is built only when the item carries a DRM configuration and
            // d0_2.a is at least 18. Otherwise y4.k_2.a is used.
            if (drmConfiguration != null && d0_2.a >= 18) {
                // The cached manager c is rebuilt only when the configuration differs from b.
                // drmProvider is new here, so the first use always builds one.
                synchronized (drmProvider.a) {
                    if (!d0_2.a(drmConfiguration, drmProvider.b)) {
                        drmProvider.b = drmConfiguration;
                        drmProvider.c = drmProvider.a(drmConfiguration);
                    }
                    drmSessionManager = drmProvider.c;
                    Objects.requireNonNull(drmSessionManager);
                }
            } else {
                drmSessionManager = y4.k_2.a;
            }
            // 1048576 is 1024 × 1024.
            mediaSource = new z_2(mediaItem, dataSourceFactory, extractorFactory, drmSessionManager, loadErrorPolicy, 1048576, null);
        }
        else if(extra != null ){
            z4.g_2 extractorsFactory = new z4.g_2();
            f4.b_2 extractorFactory = new f4.b_2(extractorsFactory);
            y4.e_2 drmProvider = new y4.e_2();
            r_2 loadErrorPolicy = new r_2();
            Uri uri = Uri.parse((String) extra);
            l0_2.c_2 itemBuilder = new l0_2.c_2();
            itemBuilder.b = uri;
            l0_2 mediaItem = itemBuilder.a();
            Objects.requireNonNull(mediaItem.b);
            l0_2.e_2 drmConfiguration = mediaItem.b.c;
            y4.k_2 drmSessionManager;
            if (drmConfiguration != null && d0_2.a >= 18) {
                synchronized (drmProvider.a) {
                    if (!d0_2.a(drmConfiguration, drmProvider.b)) {
                        drmProvider.b = drmConfiguration;
                        drmProvider.c = drmProvider.a(drmConfiguration);
                    }
                    drmSessionManager = drmProvider.c;
                    Objects.requireNonNull(drmSessionManager);
                }
            } else {
                drmSessionManager = y4.k_2.a;
            }
            mediaSource = new z_2(mediaItem, dataSourceFactory, extractorFactory, drmSessionManager, loadErrorPolicy, 1048576, null);
        }

        /** Set the media source on the player **/
        player.Z();
        // The list holds exactly one source, so exactly one holder and one entry in exoPlayer.l
        // are created.
        List<q_2> sources = Collections.singletonList(mediaSource);
        player.Z();
        b0_2 exoPlayer = player.d;
        exoPlayer.Q();
        exoPlayer.getCurrentPosition();
        exoPlayer.t++;
        // Existing entries are removed first, so the list is replaced rather than appended to.
        if (!exoPlayer.l.isEmpty()) {
            exoPlayer.W(0, exoPlayer.l.size());
        }
        ArrayList<t0_2.c_2> holders = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            q_2 source = sources.get(i);
            t0_2.c_2 holder = new t0_2.c_2(source, exoPlayer.m);
            holders.add(holder);
            List<b0_2.a_2> holderInfos = exoPlayer.l;
            // Inserting at i keeps exoPlayer.l in the same order as sources.
            holderInfos.add(i, new b0_2.a_2(holder.b, holder.a.n));
        }
        // The shuffle order is extended with holders.size() entries starting at index 0.
        e0_2 shuffleOrder = exoPlayer.x = exoPlayer.x.d(0, holders.size());
        c1_2 timeline = new c1_2(exoPlayer.l, shuffleOrder);
        // Throws only for a non-empty timeline whose e is -1 or less.
        if (!timeline.q() && -1 >= timeline.e) {
            throw new i0_2(timeline, -1, -9223372036854775807L);
        }
        int firstWindowIndex = timeline.a(exoPlayer.s);
        // -9223372036854775807L is Long.MIN_VALUE + 1.
        v0_2 playbackInfo = exoPlayer.U(exoPlayer.A, timeline, com.evmevex.downloaderapp.R(timeline, firstWindowIndex, -9223372036854775807L));
        int playbackState = playbackInfo.e;
        // When a first index exists and the state is not 1, the state becomes 2 if that index lies
        // inside a non-empty timeline, and 4 otherwise.
        if (firstWindowIndex != -1 && playbackState != 1) {
            if (!timeline.q() && firstWindowIndex < timeline.e) {
                playbackState = 2;
            } else {
                playbackState = 4;
            }
        }
        v0_2 newPlaybackInfo = playbackInfo.f(playbackState);
        t4.e0_2 internalPlayer = exoPlayer.h;
        long startPosition = h_2.a(-9223372036854775807L);
        e0_2 currentShuffleOrder = exoPlayer.x;
        m_2 handler = internalPlayer.z;
        // Message 17 carries the holders, shuffle order, first index and start position, and is
        // sent on internalPlayer.z.
        t4.e0_2.a_2 message = new t4.e0_2.a_2(holders, currentShuffleOrder, firstWindowIndex, startPosition, null);
        ((a0_2.b_2) ((a0_2) handler).c(17, message)).b();
        exoPlayer.a0(newPlaybackInfo, 0, 1, false, !exoPlayer.A.b.a.equals(newPlaybackInfo.b.a) && !exoPlayer.A.a.q(), 4, exoPlayer.P(newPlaybackInfo), -1);

        player.b();

        /** Start playback when ready **/
        player.Z();
        // The command from player.m is computed for play=true and passed to Y together with
        // R(true, playCommand).
        int playCommand = player.m.e(true, player.o());
        player.Y(true, playCommand, j1_2.R(true, playCommand));
        loadingDialog.dismiss();
        playerView.setPlayer(player);

        /* Insert ad */
        adContainer = findViewById(R.id.adaptivebannermainvideoplayer);
        // Posting delays banner setup until after layout, so adContainer.getWidth() can already be
        // non-zero.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        adView = new g_2(VideoPlayer.this);
                        adView.setAdUnitId(AdState.bannerAdUnitId);
                        // Remove any old banner ads from the view.


                        adContainer.removeAllViews();
                        // Add an ad to the view.


                        adContainer.addView(adView);


                        Display display = getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = i1_2.a(display);


                        // Calculate available ad view width.
                        float density = outMetrics.density;
                        // A width of 0 means the container is not yet measured, so the full
                        // display width is used instead.
                        float adWidthPixels = adContainer.getWidth();
                        if (adWidthPixels == 0) {
                            adWidthPixels = outMetrics.widthPixels;
                        }
                        // This converts pixels to dp. For example, 1080 px at density 2.75 gives
                        // 392 dp, and 390 is then requested.
                        int adWidth = (int) (adWidthPixels / density);


                        // Generate a banner ad size for the view.
                        n6.e_2 adSize =
                                n6.e_2.a(VideoPlayer.this, adWidth - 2);
                        d_2.a_2 builder = androidx.appcompat.widget.j1_2.a(adView,adSize);
                        d_2 adRequest = new  d_2(builder);

                        // Start a load operation on the banner ad view.
                        adView.a(adRequest);
                    }
                });
        /* End here of ad*/

        backButton.setOnClickListener(new BackButtonListener(this));

    }
    @Override
    public void onDestroy () {
        super.onDestroy();
        // The same call runs in onPause, so it happens whenever the activity leaves the foreground
        // and again on destroy.
        player.X(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        player.X(false);



    }

}
