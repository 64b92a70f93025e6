/*
 * Offers two checks. isNetworkAvailable asks ConnectivityManager whether a connection is active.
 * ConnectionCheckTask, run with execute(url), repeats that check on a background thread and then
 * opens a real HTTP connection to the address VideoDownloaderApp.endpoint gives for the URL. Only
 * the boolean result reaches the main thread, where a toast reports failure.
 */
package state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evmevex.downloaderapp.VideoDownloaderApp;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks at start that the internet can be reached and tells the user when it cannot.
 */
public class InternetChecker {
    public final Context context;

    public InternetChecker(Context context) {
        this.context = context;
    }

    /**
     * True when the device has an active network connection.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Probes the URL given to execute(); any HTTP answer below 400 counts as online. When offline,
     * the message (or a default one) is shown as a toast.
     */
    public class ConnectionCheckTask extends AsyncTask<String, Void, Boolean> {
        public final String offlineMessage;

        public ConnectionCheckTask(String offlineMessage) {
            this.offlineMessage = offlineMessage;
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            if (!isNetworkAvailable()) {
                return false;
            }
            HttpURLConnection connection = null;
            try {
                // A connected network that cannot reach the server passes the first check but
                // fails here.
                connection = (HttpURLConnection) new URL(VideoDownloaderApp.endpoint(urls[0])).openConnection();
                // Connect and read are limited to 5 seconds each, so the task can wait about 10
                // seconds before giving up.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                int code = connection.getResponseCode();
                // Redirects (3xx) count as online. A code of -1, returned when the answer is not
                // valid HTTP, does not.
                return code > 0 && code < 400;
            } catch (Exception e) {
                return false;
            } finally {
                // disconnect runs on every path once a connection object exists.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean online) {
            // Only the offline case shows anything; success is silent.
            if (!online) {
                Toast.makeText(context, offlineMessage != null ? offlineMessage : "No internet connection. Please check your network.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
