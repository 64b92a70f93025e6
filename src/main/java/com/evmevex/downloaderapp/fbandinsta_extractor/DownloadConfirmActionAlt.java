/*
 * Does the same download step as DownloadConfirmAction, but for ExtractResultHandlerAlt and
 * without a confirmation toast. It queues the primary or HD URL according to the flags on Fb_main,
 * then closes the detail dialog.
 */
package com.evmevex.downloaderapp.fbandinsta_extractor;

import android.app.Activity;
import android.app.Dialog;

import app.download.PermissionHandler;
import app.ui.ExtractionResult;

    public class DownloadConfirmActionAlt
            extends PermissionHandler {
        public final ExtractResultHandlerAlt handler;
        public final ExtractionResult result;
        public final Dialog dialog;

        public DownloadConfirmActionAlt(final ExtractResultHandlerAlt handler,
                                        final Activity activity, final ExtractionResult result, final Dialog dialog) {
            super(activity);
            this.handler = handler;
            this.result = result;
            this.dialog = dialog;
        }

        @Override
        public void startDownload() {
            // These flags are Boolean objects set by onExtractionComplete, and primary is tested
            // first. When neither flag is true, only the dismiss runs.
            if (handler.fbMain.primarySelected) {
                 handler.fbMain.queueDownload(handler.fbMain.primarySize, result.ext, handler.fbMain.primaryUrl, result.fileName);

            } else if (handler.fbMain.hdSelected) {
                 handler.fbMain.queueDownload(handler.fbMain.hdSize, result.ext, result.hdUrl, result.fileName);
            }

            dialog.dismiss();
        }


    }
