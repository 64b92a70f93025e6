/*
 * Handles clicks on the URL screen of Fb_main, and the actionType fixed at construction picks the
 * behaviour. Paste reads plain text from the system clipboard into urlInput, and clear empties it.
 * The default path checks the input against the screen title and known host substrings. It then
 * shows a loading dialog and passes the URL and dialog to ExtractResultHandler for Facebook or
 * ExtractResultHandlerAlt for Instagram. It reads and writes Fb_main's fields directly, and also
 * stores the clipboard manager there.
 */
package app.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.fbandinsta_extractor.Fb_main;
import com.evmevex.downloaderapp.fbandinsta_extractor.ExtractResultHandler;
import com.evmevex.downloaderapp.fbandinsta_extractor.ExtractResultHandlerAlt;

public final class FbMainClickListener
implements View.OnClickListener {
    public final Fb_main fbMain;
    /**
     * Any value other than 0, 1 or 2 falls through the switch into the extraction path.
     */
    public final int actionType;

    public FbMainClickListener(Fb_main fbMain, int actionType) {
        this.actionType = actionType;
        this.fbMain = fbMain;
    }

    // 0: back, 1: paste from clipboard, 2: clear input, otherwise: start extraction
    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0: {
                this.fbMain.onBackPressed();
                return;
            }
            case 1: {
                // Clearing first means an empty or non-text clip leaves the field blank instead of
                // keeping the old text.
                fbMain.urlInput.setText("");
                ClipData primaryClip;
                String text;
                // Only the first item of a text/plain clip is read, and coerceToText turns it into
                // a String using Fb_main as the context.
                if ((fbMain.clipboardManager = (ClipboardManager) fbMain.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip()
                        && (primaryClip = fbMain.clipboardManager.getPrimaryClip()).getDescription().hasMimeType("text/plain")) {
                    text = primaryClip.getItemAt(0).coerceToText(fbMain).toString();
                } else {
                    text = null;
                }
                // TextUtils.isEmpty treats null and "" alike, so both the no-clip branch and an
                // empty clip end in the toast.
                if (!TextUtils.isEmpty(text)) {
                    fbMain.urlInput.setText(text);
                } else {
                    Toast.makeText(fbMain, "Text Not Copied..", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                this.fbMain.urlInput.getText().clear();
                return;
            }
        }
        String message;
        // Trimming means input of only spaces counts as empty and gets the "enter a URL" message.
        if (!fbMain.urlInput.getText().toString().trim().isEmpty()) {
            // The title text acts as the mode switch. A Facebook link typed on the Instagram
            // screen fails both checks and gets the invalid-URL toast. Matching is by substring,
            // so text with "fb.watch" anywhere passes.
            if (fbMain.titleText.getText().equals("Facebook") && (fbMain.urlInput.getText().toString().contains("facebook.com")
                    || fbMain.urlInput.getText().toString().contains("rb.gy")
                    || fbMain.urlInput.getText().toString().contains("fb.watch"))) {
                Dialog dialog = new Dialog(fbMain);
                // No title, which must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.loading);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Non-cancelable, so back and outside touches do not close the loading dialog; it
                // is handed on to the extraction handler below.
                dialog.setCancelable(false);
                dialog.show();
                // The handler is created and not kept here; the raw, untrimmed input text is what
                // it receives.
                new ExtractResultHandler(fbMain, fbMain.getApplicationContext(), fbMain.urlInput.getText().toString(), false, dialog);
                return;
            }
            if (fbMain.titleText.getText().equals("Instagram") && fbMain.urlInput.getText().toString().contains("instagram.com")) {
                Dialog dialog = new Dialog(fbMain);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.loading);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.show();
                new ExtractResultHandlerAlt(fbMain, fbMain.getApplicationContext(), fbMain.urlInput.getText().toString(), false, dialog);
                return;
            }
            message = "Please enter a valid URL ";
        } else {
            message = "Please enter a URL ";
        }
        Toast.makeText(fbMain, message, Toast.LENGTH_SHORT).show();
    }
}
