/*
 * Queues the chosen video quality for download when the inherited PermissionHandler flow calls
 * startDownload, then shows a confirmation toast and closes the detail dialog. It reads the
 * selection flags and primary URL that the result handler left on the Fb_main activity, and takes
 * the HD URL, file name and extension from the extraction result.
 */
package com.evmevex.downloaderapp.fbandinsta_extractor;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import app.download.PermissionHandler;
import app.ui.ExtractionResult;

    public class DownloadConfirmAction
            extends PermissionHandler {
        public final ExtractResultHandler handler;
        public final ExtractionResult result;
        public final Dialog dialog;

        public DownloadConfirmAction(final ExtractResultHandler handler,
                                     final Activity activity, final ExtractionResult result, final Dialog dialog) {
            super(activity);
            this.handler = handler;
            this.result = result;
            this.dialog = dialog;
        }

        @Override
        public void startDownload() {
            // Primary is checked first, so it wins when both flags are true. With neither true,
            // nothing is queued but the toast still shows and the dialog still closes.
            if (handler.fbMain.primarySelected) {
                 handler.fbMain.queueDownload(handler.fbMain.primarySize, result.ext, handler.fbMain.primaryUrl, result.fileName);

            } else if (handler.fbMain.hdSelected) {
                 handler.fbMain.queueDownload(handler.fbMain.hdSize, result.ext, result.hdUrl, result.fileName);
            }

            Toast.makeText(handler.fbMain,
                    "Downloading Start!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }


    }
