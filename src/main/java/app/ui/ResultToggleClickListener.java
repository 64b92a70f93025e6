/*
 * Handles a click on the HD choice of one extraction result. If the result has an HD URL, it hides
 * the loading icon, shows the done icon, and marks HD as the selection on the task's Fb_main.
 * Otherwise it shows a "Not available" toast and changes nothing.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmevex.downloaderapp.fbandinsta_extractor.Fb_main;
import com.evmevex.downloaderapp.fbandinsta_extractor.ExtractResultHandler;

public final class ResultToggleClickListener
implements View.OnClickListener {
    public final ExtractResultHandler task;
    public final ExtractionResult resultInfo;
    public final ImageView loadingIcon;
    public final ImageView doneIcon;

    public ResultToggleClickListener(ExtractResultHandler task, ExtractionResult resultInfo, ImageView loadingIcon, ImageView doneIcon) {
        this.task = task;
        this.resultInfo = resultInfo;
        this.loadingIcon = loadingIcon;
        this.doneIcon = doneIcon;
    }

    @Override
    public final void onClick(View view) {
        if (this.resultInfo.hdUrl != null) {
            this.loadingIcon.setVisibility(View.GONE);
            this.doneIcon.setVisibility(View.VISIBLE);
            Fb_main fbMain = this.task.fbMain;
            // Clearing primarySelected while setting hdSelected leaves only the HD choice marked
            // on Fb_main.
            fbMain.primarySelected = Boolean.FALSE;
            fbMain.hdSelected = Boolean.TRUE;
        } else {
            Toast.makeText(this.task.fbMain, "Not available", Toast.LENGTH_SHORT).show();
        }
    }
}
