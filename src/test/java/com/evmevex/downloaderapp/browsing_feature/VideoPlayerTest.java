/*
 * Launches VideoPlayer with a 'video_url' extra that points at the test server's clip. It then
 * checks that the activity's ExoPlayer took that URI and is set to play, that it is bound to the
 * layout's PlayerView, and that an AdView fills the banner frame. The back button must finish the
 * activity. Driving the controller through pause, stop and destroy must leave the player in
 * STATE_IDLE, which is how the release is observed.
 */
package com.evmevex.downloaderapp.browsing_feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import com.evmevex.downloaderapp.AppTestBase;
import com.evmevex.downloaderapp.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends AppTestBase {

    @Test
    public void playsALinkUnderItsBannerAndBackFinishesAndReleasesThePlayer() throws Exception {
        String link = server.base() + "/videos/clip_sd.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("video_url", link);
        ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class, intent).setup();
        VideoPlayer player = controller.get();
        // A short idle lets posted setup work run before the player is inspected.
        idle(200);
        assertEquals(link, player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.player.getPlayWhenReady());
        // Any state but idle means prepare() was reached; buffering and ready both pass, so the
        // timing of the fetch from the server is not pinned down.
        assertNotEquals(Player.STATE_IDLE, player.player.getPlaybackState());
        assertSame(player.player, ((PlayerView) player.findViewById(R.id.exo_player_view)).getPlayer());
        assertTrue(((FrameLayout) player.findViewById(R.id.adaptivebannermainvideoplayer)).getChildAt(0) instanceof AdView);

        player.findViewById(R.id.btnbacktodownload).performClick();
        assertTrue(player.isFinishing());
        // Under Robolectric, finishing does not run the lifecycle by itself, so the controller
        // drives the remaining callbacks by hand.
        controller.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, player.player.getPlaybackState());
    }
}
