/*
 * Shows Facebook Watch in a web view and turns tapped inline videos into downloads. Injected
 * JavaScript gives each video block an onClick that calls processVideo through the FBDownloader
 * bridge, which stores the URL and posts UiActionRunnable's dialog. The dialog's buttons, the ad
 * callbacks and the permission handlers later reach startDownload. The public fields are the state
 * those classes share, some written off the main thread. startDownload records the file in
 * DownloadStore, fills the app's download intent and starts the service, subject to the Wi-Fi only
 * setting.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.VideoDownloaderApp;
import com.evmevex.downloaderapp.download_feature.DownloadManager;

import storage.DownloadStore;
import app.download.DownloadItem;

public class FbWatchFragment extends Fragment {

	public WebView webView;
	public ProgressBar progressBar;
	public static final int START_CODE = 0;
	public String videoUrl;
	/**
	 * Content length as text, set by the size probe just before startDownload; "-1" when the
	 * server gave no length.
	 */
	public String fileSize;
	public AdManager adController;
	public Context context;
	/**
	 * Built by UiActionRunnable action 0 and dismissed by the ad callbacks, so it is null until a
	 * video has been tapped.
	 */
	public Dialog downloadDialog;
	/**
	 * Set in onCreateView by casting the attached context, so the host activity must be a
	 * MainActivity.
	 */
	public MainActivity mainActivity;
	// The page the web view is on, for the bridge (which JavaScript calls off the main thread).
	public volatile String pageUrl;

	public void startDownload(String size, String type, String link, String name) {

	  // requireContext throws if the fragment is no longer attached, and this may run on a worker
	  // thread after the ad closes.
	  DownloadStore store = DownloadStore.getInstance(requireContext());
    Log.d("fbwatch", "startDownload: "+size);
  	String page=null; String website="facebook.com";
  	store.add(size,type,link,name,page,false,website);

    store.save(requireContext());

		// The intent is filled from the stored item read back after save, not from this method's
		// arguments.
		DownloadItem item = store.getLatest();

		// The app keeps one intent object; putExtra replaces each key, so every call overwrites
		// the previous download's extras.
		Intent intent = VideoDownloaderApp.instance.downloadIntent;
    ConnectivityManager connManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    Boolean wifiOnly = sharedPreferences.getBoolean("wifi", false);

		DownloadManager.isDownloading();
		intent.putExtra("link", item.filePath);
		intent.putExtra("name", item.fileName);
		intent.putExtra("type", item.url);
		intent.putExtra("size", item.title);
		intent.putExtra("chunked", item.selected);
		intent.putExtra("website", item.thumbnailUrl);

    // with the Wi-Fi only setting, the download starts only while Wi-Fi is connected
    if (wifiOnly) {

    if (wifiInfo.isConnected()) {
			VideoDownloaderApp.instance.startService(intent);
			// Posted because this may run on DownloadAdCallback's worker thread; 3 opens the
			// downloads list, 4 reports Wi-Fi off, and 5 reaches the default case, which acts like
			// 3.
			mainActivity.runOnUiThread(new UiActionRunnable(this, 3));
    } else {
			mainActivity.runOnUiThread(new UiActionRunnable(this, 4));
    }
		} else {
				VideoDownloaderApp.instance.startService(intent);
				mainActivity.runOnUiThread(new UiActionRunnable(this, 5));
   }

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    adController = new AdManager(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_fb_watch, container, false);

	  progressBar = root.findViewById(R.id.progressBars);
    progressBar.setVisibility(View.GONE);
    webView = root.findViewById(R.id.webViewFbs);
    WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
	  webSettings.setDisplayZoomControls(true);
	  webSettings.setUseWideViewPort(true);
	  webSettings.setLoadWithOverviewMode(true);
	  webSettings.setDomStorageEnabled(true);

    mainActivity = (MainActivity) context;
	  webSettings.setMediaPlaybackRequiresUserGesture(false);

	  // Exposes this fragment to page scripts as FBDownloader; only @JavascriptInterface methods
	  // such as processVideo can be called through it.
	  webView.addJavascriptInterface(this, "FBDownloader");
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int progress) {

				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress);
				if (progress >= 100) { progressBar.setVisibility(View.GONE); }
				super.onProgressChanged(view, progress);

			}

		});

    webView.setWebViewClient(new WebViewClient(){

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    // Updated at the start of each navigation, so a tap during loading is checked against
		    // the page being loaded.
		    pageUrl = url;
		    super.onPageStarted(view, url, favicon);
	    }

	    @Override
	    public void onLoadResource(WebView view, String url) {

		    // Runs on every resource load because video blocks appear as the feed grows; each
		    // handled div loses its data-sigil, so it no longer matches the selector and gets its
		    // onClick only once.
		    webView.loadUrl("javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
		    webView.loadUrl("javascript:( window.onload=prepareVideo;)()");
		    // On scroll, each video whose parent lacks an img gets a 68-pixel image placed from
		    // its next sibling's size, then is removed; a 400 by 300 sibling gives top 130px, left
		    // 180px.
		    webView.loadUrl("javascript: var e = 0;\n" +
				    "window.onscroll = function() {\n" +
				    "\tvar ij = document.querySelectorAll(\"video\");\n" +
				    "\tfor (var f = 0; f < ij.length; f++) {\n" +
				    "\t\tif ((ij[f].parentNode.querySelectorAll(\"img\")).length == 0) {\n" +
				    "\t\t\tvar nextimageWidth = ij[f].nextSibling.style.width;\n" +
				    "\t\t\tvar nextImageHeight = ij[f].nextSibling.style.height;\n" +
				    "\t\t\tvar Nxtimgwd = parseInt(nextimageWidth, 10);\n" +
				    "\t\t\tvar Nxtimghght = parseInt(nextImageHeight, 10);\n" +
				    "\t\t\tvar DOM_img = document.createElement(\"img\");\n" +
				    "\t\t\tDOM_img.height = \"68\";\n" +
				    "\t\t\tDOM_img.width = \"68\";\n" +
				    "\t\t\tDOM_img.style.top = (Nxtimghght / 2 - 20) + \"px\";\n" +
				    "\t\t\tDOM_img.style.left = (Nxtimgwd / 2 - 20) + \"px\";\n" +
				    "\t\t\tDOM_img.style.position = \"absolute\";\n" +
				    "\t\t\tDOM_img.src = \"https://image.ibb.co/kobwsk/one.png\";\n" +
				    "\t\t\tij[f].parentNode.appendChild(DOM_img);\n" +
				    "\t\t}\n" +
				    "\t\tij[f].remove();\n" +
				    "\t}\n" +
				    "\te++;\n" +
				    "};");

	    }

	    @Override
      public void onPageFinished(WebView view, String url) {
		    // Tags once more after loading ends, catching blocks added after the last resource
		    // load.
		    webView.loadUrl("javascript:(function() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");

		    Log.e("WEBVIEWFIN",url);
		    progressBar.setVisibility(View.GONE);
		    progressBar.setProgress(100);
		    super.onPageFinished(view, url);
      }
    });

    webView.loadUrl(VideoDownloaderApp.endpoint("https://www.facebook.com/watch/topic/"));
    return root;
  }

  @JavascriptInterface
  public void processVideo(String videoUrl, String id){
    // Only Facebook's own pages may ask for a download, not a site the user went on to.
    if (!isFacebookPage(pageUrl)) {
      return;
    }
    Log.e("WEBVIEWJS","RUN");
    Log.e("WEBVIEWJS",videoUrl);
    Bundle bundle = new Bundle();
    bundle.putString("vid_data", videoUrl);
    // Stored before posting so the dialog, size probe and ad callbacks read this URL.
    this.videoUrl = videoUrl;
    // Bridge calls arrive off the main thread, so the dialog is built by posting action START_CODE
    // (0) to the UI thread.
    requireActivity().runOnUiThread(new UiActionRunnable(this, START_CODE));
  }

  /** Whether url is a facebook.com page; on the stand-in server (VideoDownloaderApp.endpoint), by the host its path names. */
  private static boolean isFacebookPage(String url) {
    String server = VideoDownloaderApp.endpoint("https://");
    String host = url == null ? null : Uri.parse(url.startsWith(server) ? "https://" + url.substring(server.length()) : url).getHost();
    // The suffix check on ".facebook.com" admits m.facebook.com but not notfacebook.com; a null
    // url or one with no host returns false.
    return host != null && (host.equals("facebook.com") || host.endsWith(".facebook.com"));
  }

}
