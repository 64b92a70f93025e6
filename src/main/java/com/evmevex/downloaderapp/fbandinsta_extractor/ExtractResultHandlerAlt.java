/*
 * Handles extraction results exactly as ExtractResultHandler does, but wires the HD row to
 * ClickDispatcher and the dialog keys to InstaDialogKeyListener. A failure, or a result with no
 * URL, closes the progress dialog and shows a toast. A usable result fills the primary and HD
 * fields on the shared Fb_main activity, then opens a non-cancelable quality dialog with the
 * primary quality preselected. DownloadConfirmActionAlt later reads those flags and URLs to decide
 * what to queue.
 */
package com.evmevex.downloaderapp.fbandinsta_extractor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmevex.downloaderapp.R;

import ads.ClickDispatcher;
import ads.ClickHandler;

import ui.ExtractionCallback;
import app.ui.ExtractionResult;
import app.ui.InstaDialogKeyListener;

    /**
     * Writes into the given activity and closes the given progress dialog on every outcome.
     */
    public class ExtractResultHandlerAlt
            extends ExtractionCallback {


        public final Fb_main fbMain;
        public final Dialog dialog;

        /**
         * Creates a new handler using the given context.
         *
         * @param context the context to access resources
         */

        public ExtractResultHandlerAlt(final Fb_main facebook, final Context context, final String input, final boolean showAds, final Dialog dialog) {
            super(context, input,  showAds);
            this.fbMain = facebook;
            this.dialog = dialog;
        }

        /**
         * Called when there is an error in the extraction.
         *
         * @param exception the exception why
         */
        @Override
        public void onExtractionFailed(final Exception exception) {
            dialog.dismiss();
            Log.e("Error", "Error :: " + exception.getMessage());
            exception.printStackTrace();
            // The same toast appears for any exception, not only for private or group videos.
            Toast.makeText(fbMain,
                    "Private or Group videos are not downloaded", Toast.LENGTH_SHORT).show();
        }

        /**
         * Called by external forces when the extraction is completed.
         *
         * @param result the results from extraction
         */
        @Override
        public void onExtractionComplete(final ExtractionResult result) {
            Log.e("TAG", "---------------------------------------");
            Log.e("TAG", "facebookFile AutherName :: " + result.author);
            Log.e("TAG", "facebookFile FileName :: " + result.fileName);
            Log.e("TAG", "facebookFile Ext :: " + result.ext);
            Log.e("TAG", "facebookFile SD :: " + result.sdUrl);
            Log.e("TAG", "facebookFile normal :: " + result.normalUrl);
            Log.e("TAG", "facebookFile HD :: " + result.hdUrl);
            Log.e("TAG", "facebookFile HD :: " + fbMain.urlInput.getText().toString());
            Log.e("TAG", "---------------------------------------");
            // The dialog opens when at least one of the three URLs is present, including a result
            // that has only an HD URL.
            if (result.sdUrl == null && result.hdUrl == null && result.normalUrl == null) {
                dialog.dismiss();
                Toast.makeText(fbMain,
                        "Please enter a valid URL", Toast.LENGTH_SHORT).show();
            } else {

                // The SD URL takes the primary slot ahead of the normal URL. A null or non-numeric
                // size string makes Long.parseLong throw NumberFormatException out of the
                // callback. For example, a normalSize of "1536" gives primarySizeText "1 KB".
                if (result.sdUrl != null) {
                    fbMain.primarySizeBytes = Long.parseLong(result.sdSize);
                    Log.e("size", "onExtractionComplete: "+result.sdSize );

                    fbMain.primarySizeText = Fb_main.formatFileSize(fbMain,fbMain.primarySizeBytes);
                    fbMain.primaryUrl = result.sdUrl;
                    fbMain.primarySize = result.sdSize;

                    Log.d("chksdnormal", "facebookFile.getDefaultUrl(): " + result.normalUrl);

                } else if (result.normalUrl != null) {
                    Log.e("size", "onExtractionComplete: "+result.normalSize );
                    fbMain.primarySizeBytes = Long.parseLong(result.normalSize);
                    fbMain.primarySizeText = Fb_main.formatFileSize(fbMain,fbMain.primarySizeBytes);
                    fbMain.primaryUrl = result.normalUrl;
                    fbMain.primarySize = result.normalSize;
                    Log.d("size", "////////////////////////");
                    Log.d("size", "onExtractionComplete: "+fbMain.primarySize);
                    Log.d("chksdnormal", "facebookFile.getSdUrl(): " + result.sdUrl);
                }

                // HD fields are cleared when there is no HD URL, so no size from an earlier
                // extraction is shown.
                if (result.hdUrl != null) {
                    // hdSize keeps the raw byte-count string for queueDownload, and hdSizeText is
                    // only the display label.
                    fbMain.hdSizeBytes = Long.parseLong(result.hdSize);
                    fbMain.hdSizeText = Fb_main.formatFileSize(fbMain,fbMain.hdSizeBytes);
                    fbMain.hdSize=result.hdSize;

                } else {
                    fbMain.hdSizeBytes = 0;
                    fbMain.hdSizeText = null;
                    fbMain.hdSize = null;
                }

                final Dialog detailDialog = new Dialog(fbMain);
                detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                final View v = fbMain.getLayoutInflater().inflate(R.layout.videodetail_dialog, null, false);
                final ConstraintLayout sdquality = v.findViewById(R.id.sdqualityselected);
                final ConstraintLayout hdquality = v.findViewById(R.id.hdqualityselected);

                final ImageView sdtick=v.findViewById(R.id.sdtick);
                final ImageView hdtick=v.findViewById(R.id.hdtick);

                final Button fastDownload = v.findViewById(R.id.btnfastdownload);
                 // The activity-wide backIcon is replaced by this dialog's back image on every
                 // result.
                 fbMain.backIcon = v.findViewById(R.id.imgbackvideodetail);
                final TextView tvfilenames = v.findViewById(R.id.tvfilenames);
                final TextView tvfileSDsize = v.findViewById(R.id.tvSDfilesize);
                final TextView tvfileHDsize= v.findViewById(R.id.tvHDfilesize);

                // These flags are reset for each result so the primary quality is the default
                // choice. The HD row's listener is what can change them.
                fbMain.primarySelected = true;
                fbMain.hdSelected = false;
                Log.d("chksdnormal", "onExtractionComplete: " + fbMain.primaryUrl);
                tvfilenames.setText(result.fileName);
                tvfileSDsize.setText(fbMain.primarySizeText);
                // When there is no HD size, the HD label is left as the layout defines it.
                if (fbMain.hdSizeText!=null) {
                    tvfileHDsize.setText(fbMain.hdSizeText);
                }

                // The SD and HD rows share the same tick views. The download button receives the
                // result and this detail dialog.
                sdquality.setOnClickListener(new ClickHandler(this,sdtick,hdtick));
                hdquality.setOnClickListener(new ClickDispatcher(this, result,sdtick,hdtick));
                fastDownload.setOnClickListener(new ClickHandler(this, result, detailDialog));

                // A single shared key listener instance is used. With cancelable off, the back key
                // alone does not close the dialog.
                detailDialog.setOnKeyListener(InstaDialogKeyListener.instance);


                fbMain.backIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailDialog.dismiss();
                    }
                });




                // The detail dialog is shown first and the progress dialog is dismissed after it.
                // setCancelable(false) applies even after show, so only the back icon's handler is
                // wired here to dismiss it.
                detailDialog.setContentView(v);
                // The transparent window background lets the layout's own shape show.
                detailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                detailDialog.show();
                dialog.dismiss();
                detailDialog.setCancelable(false);

            }
        }
    }
