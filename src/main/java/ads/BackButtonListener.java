/*
 * Sends clicks on the video player's back icon to the player's own onBackPressed, so the icon and
 * the system back key take the same path.
 */
package ads;

import android.view.View;

import com.evmevex.downloaderapp.browsing_feature.VideoPlayer;

/**
 * The back icon of the video player.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final VideoPlayer player;

    public BackButtonListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.onBackPressed();
    }
}
