/*
 * Carries out one UI step for FbWatchFragment, chosen by an action code; the fragment posts codes
 * 0, 3, 4 and 5 to the main thread. Code 0 builds the video dialog and wires its close, stream and
 * download buttons. Codes 1 and 2 read the video's size and start the download, through a
 * permission request on Android 6 and later. Code 3 and any code past 4 announce the download and
 * swap in the downloads list, and code 4 reports that Wi-Fi only is on with Wi-Fi off.
 */
package ads;

import android.app.Dialog;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmevex.downloaderapp.R;

import app.downloads.VideoListAdapterHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class UiActionRunnable implements Runnable {

  public final int action; public final FbWatchFragment host;

  @Override
  public final void run() {

		switch (action) {

					case 0: {
						host.downloadDialog = new Dialog(host.context);
						host.downloadDialog.setContentView(R.layout.fbdownload_dialog);
						host.downloadDialog.setCancelable(false);
						ImageView closeButton = host.downloadDialog.findViewById(R.id.btnclosedialog);
						Button streamButton = host.downloadDialog.findViewById(R.id.btnfbvideostream);
						Button downloadButton = host.downloadDialog.findViewById(R.id.btnfbvideodownload);
						// The page title decides the live check below and is also handed to the
						// download button's listener.
						String title = host.webView.getTitle();
						closeButton.setOnClickListener(new VideoOptionClickListener(host, 0));
						streamButton.setOnClickListener(new VideoOptionClickListener(host, 1));
						downloadButton.setOnClickListener(new ActionClickListener(host, title));
						// live streams cannot be downloaded, so the dialog is only shown for other videos
						if (!title.trim().equals("Facebook Live")) {
							host.downloadDialog.show();
						} else {
							Toast.makeText(host.context, "You can't download live streaming!", Toast.LENGTH_SHORT).show();
						}
						// Runs even when the dialog is not shown, so the transparent background is
						// set on live pages too.
						host.downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						break;}
					case 1: {
						try {
							// Opens a connection on the running thread, so this case needs a
							// worker thread; on the main thread Android throws
							// NetworkOnMainThreadException, caught below as a RuntimeException.
							URLConnection connection = new URL(host.videoUrl).openConnection();
							connection.connect();
							host.fileSize = String.valueOf(connection.getContentLength());
							((HttpURLConnection) connection).disconnect();
							Log.i("sasa", "file_size = " + host.fileSize);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								// PermissionDownloader's startDownload reads fileSize and videoUrl
								// from the fragment, so both are set before the request.
								new PermissionDownloader(host, host.getActivity()).request(1337);
							} else {
								host.startDownload(host.fileSize, "mp4", host.videoUrl, "hd");
							}
						} catch (RuntimeException | IOException e) {
							e.printStackTrace();
							host.mainActivity.runOnUiThread(() -> Toast.makeText(host.context, "Something went wrong, try again...", Toast.LENGTH_SHORT).show());
						}
						break;}
					// Same steps as action 1.
					case 2:
						try {
							URLConnection connection = new URL(host.videoUrl).openConnection();
							connection.connect();
							host.fileSize = String.valueOf(connection.getContentLength());
							((HttpURLConnection) connection).disconnect();
							Log.i("sasa", "file_size = " + host.fileSize);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								new PermissionDownloader(host, host.getActivity()).request(1337);
							} else {
								host.startDownload(host.fileSize, "mp4", host.videoUrl, "hd");
							}
						} catch (RuntimeException | IOException e) {
							e.printStackTrace();
							host.mainActivity.runOnUiThread(() -> Toast.makeText(host.context, "Something went wrong, try again...", Toast.LENGTH_SHORT).show());
						}
						break;
					case 3:
						Toast.makeText(host.getContext(),"Downloading start....",Toast.LENGTH_SHORT).show();
						if (host.mainActivity != null)
						{
							host.mainActivity.hideToolbar();
							host.mainActivity.bottomNavigation.setVisibility(View.GONE);
							// Set before the downloads list is created and committed in place of
							// the main content.
							VideoListAdapterHolder.tabIndex = 1;
							FragmentManager fragmentManager = host.mainActivity.getSupportFragmentManager();
							FragmentTransaction transaction = fragmentManager.beginTransaction();
							transaction.replace(R.id.main_content, new VideoListAdapterHolder(), "Downloads");
							transaction.commit();
						}
						break;
					case 4:
						Toast.makeText(host.getActivity(),"You have checked download WI-FI only and your wifi connection is off!", Toast.LENGTH_SHORT).show();
						break;
					// Code 5 from startDownload lands here and behaves the same as 3.
					default:
						Toast.makeText(host.getContext(),"Downloading start....",Toast.LENGTH_SHORT).show();
						if (host.mainActivity != null)
						{
							host.mainActivity.hideToolbar();
							host.mainActivity.bottomNavigation.setVisibility(View.GONE);
							VideoListAdapterHolder.tabIndex = 1;
							FragmentManager fragmentManager = host.mainActivity.getSupportFragmentManager();
							FragmentTransaction transaction = fragmentManager.beginTransaction();
							transaction.replace(R.id.main_content, new VideoListAdapterHolder(), "Downloads");
							transaction.commit();
						}
						break;
			 }

  }

	public UiActionRunnable(FbWatchFragment host, int action){this.action = action;this.host = host;}

}
