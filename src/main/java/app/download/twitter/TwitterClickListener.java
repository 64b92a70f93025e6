/*
 * Routes the clicks of several TwitterActivity controls through one listener, picking the behavior
 * from the action code given at construction. Code 0 goes back, 1 opens Twitter, 2 empties the URL
 * box, 3 pastes from the clipboard, and any other code checks the URL and starts a lookup. Each
 * branch works on the activity's shared views, its urlEditText and progressDialog.
 */
package app.download.twitter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evmevex.downloaderapp.twitter.TwitterActivity;

public final class TwitterClickListener implements View.OnClickListener {
    /**
     * These are constant fields with initializers, so they can serve as the case labels below.
     */
    private final int back = 0;
    private final int openTwitter = 1;
    private final int clear = 2;
    private final int paste = 3;

    public final int action;
    public final TwitterActivity activity;

    public TwitterClickListener(TwitterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case back:
                activity.onBackPressed();
                return;
            case openTwitter:
                // Prefer the Twitter app, fall back to any browser
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.twitter.android");
                    intent.setData(Uri.parse("https://twitter.com/"));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/")));
                }
                return;
            case clear:
                activity.urlEditText.getText().clear();
                return;
            case paste: {
                // The box is cleared first, so a failed paste leaves it empty.
                activity.urlEditText.setText("");
                ClipData primaryClip;
                String text;
                // This caches the clipboard service on the activity as a side effect. Only the
                // first item of a plain-text clip is read; any other clip yields null and the
                // toast below.
                if ((activity.clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip()
                        && (primaryClip = activity.clipboardManager.getPrimaryClip()).getDescription().hasMimeType("text/plain")) {
                    text = primaryClip.getItemAt(0).coerceToText(activity).toString();
                } else {
                    text = null;
                }
                if (!TextUtils.isEmpty(text)) {
                    activity.urlEditText.setText(text);
                } else {
                    Toast.makeText(activity, "Text Not Copied..", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                String url = String.valueOf(activity.urlEditText.getText());
                String message;
                // The checks run in order (blank, then live, then domain), so a twitter.com link
                // that contains broadcasts gets the live-video message.
                if (url.trim().equalsIgnoreCase("")) {
                    message = "Please enter some URL...";
                } else if (url.contains("broadcasts")) {
                    message = "Live video can't be downloadable...";
                } else {
                    if (url.contains("twitter.com")) {
                        // TwitterDownloader closes this dialog when it refuses the URL, and when
                        // the lookup answers or fails.
                        activity.progressDialog.show();
                        // Passing the activity as the context with type twitter also makes it the
                        // host activity.
                        new TwitterDownloader(activity, url, activity.progressDialog, activity.urlEditText, "twitter", activity).fetchVideoInfo();
                        return;
                    }
                    message = "Please enter valid URL...";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
