/*
 * Runnable that switches the download fragment's controls between two states: mode 0 re-enables
 * the download button with the accent tint, hides the result helper and plays an expand-in
 * animation, while any other mode greys out and disables the button and hides the cancel and
 * download layouts.
 */
package app.download.ui;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evmevex.downloaderapp.R;

public final class ButtonStateTask implements Runnable {

    public final DownloadFragment fragment;
    public final int mode;

    public ButtonStateTask(DownloadFragment fragment, int mode){
        this.mode=mode;
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        switch(mode) {
            case 0:
                // The tint sits in its own try, so a failure there is logged and the button is
                // still re-enabled and animated below.
                try {
                    fragment.downloadButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.colorAccent));
                } catch (Exception e) {
                    Log.d("exception", "run: " + e);
                }
                try {
                    fragment.downloadButton.setEnabled(true);
                    fragment.resultHelper.hide();
                    Animation animation = AnimationUtils.loadAnimation(fragment.requireActivity().getApplicationContext(), R.anim.expand_in);
                    fragment.downloadButton.startAnimation(animation);
                } catch (Exception e) {
                    Log.d("exception", "run: " + e);
                }

                break;
            default:

                // Unlike mode 0, nothing in this branch is caught, so a failure here propagates
                // out of run().
                this.fragment.downloadButton.setBackgroundTintList(this.fragment.getResources().getColorStateList(R.color.dark_gray));
                this.fragment.downloadButton.setEnabled(false);
                if (this.fragment.cancelLayout.getVisibility() == View.VISIBLE) {
                    this.fragment.cancelLayout.setVisibility(View.GONE);
                }
                DownloadFragment.downloadLayout.setVisibility(View.GONE);
                break;
            }

        }



   }
