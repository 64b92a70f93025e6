/*
 * Handles a click on a dialog button over the download fragment; the constructor chosen fixes one
 * of two flows, both driven by the ad counter and flag in AdState. When the counter is a multiple
 * of 3 and an ad is cached, the ad is shown, the counter is reset to 1 and the follow-up is left
 * to an ad callback built from the same fragment, dialog and activity. Otherwise the dialog closes
 * at once: mode 0 then navigates away or resets the fragment's controls, and mode 1 opens the
 * downloads list.
 */
package app.download.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ads.AdManager;
import config.AdState;
import app.downloads.VideoListAdapterHolder;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;

public final class DialogActionListener implements View.OnClickListener {
      public final DownloadFragment fragment;
      public final AlertDialog dialog;
      /**
       * May be null; each path checks it before calling any method on it.
       */
      public final MainActivity activity;
      /**
       * 0 from the first constructor and 1 from the second; onClick treats any value other than 0
       * as the downloads flow.
       */
      public final int mode;

      /**
       * Argument order (fragment, activity, dialog) selects mode 0; the other constructor differs
       * only in order, so swapping the last two arguments changes the flow.
       */
      public DialogActionListener(DownloadFragment fragment, MainActivity activity, AlertDialog dialog) {
          this.mode=0;
          this.fragment = fragment;
          this.activity=activity;
          this.dialog=dialog;
      }

      /**
       * Order (fragment, dialog, activity) selects mode 1, the downloads flow.
       */
      public DialogActionListener(DownloadFragment fragment, AlertDialog dialog , MainActivity activity) {
          this.mode=1;
          this.fragment = fragment;
          this.dialog=dialog;
          this.activity=activity;

      }
    @Override
    public final void onClick(View view) {
          switch(mode){
              case 0:
                  // Counter walk when ads load: 3 shows the ad and resets to 1; 1 only advances to
                  // 2; 2 is even, so an ad is requested if none is cached, then advances to 3; 3
                  // shows the ad again. A count of 0 is also treated as due.
                  int adCount = AdState.adCount;
                  String message;
                  if (adCount % 3 == 0) {
                      if (AdManager.interstitialAd != null) {
                          // The flag is set before the ad shows; dismissal and navigation are left
                          // to the listener set below.
                          AdState.adShown = true;
                          AdManager.interstitialAd.show(fragment.getActivity());
                          AdState.adCount = 1;
                          AdManager.interstitialAd.setFullScreenContentCallback(new DownloadFragment.RefreshAdListener(fragment, activity, dialog));
                      } else if (activity != null && activity.isLauncherStart) {
                          dialog.dismiss();
                          fragment.errorView.setVisibility(View.VISIBLE);
                      } else {
                          // currentUrl must be non-null, since contains is called on it; a URL
                          // containing either substring skips navigation and resets the fragment's
                          // controls further below.
                          if (!fragment.currentUrl.contains("like") && !fragment.currentUrl.contains("tiktok")) {
                              boolean firstRun = MainActivity.firstRun;
                              // First pass leaves this fragment for the other browse screen and
                              // sets firstRun, so later passes go home instead. Without an
                              // activity both fall through to the path below.
                              if (!firstRun && activity != null) {
                                  Log.d("chk_cond", "dialogShow: refresh else");
                                  dialog.dismiss();
                                  fragment.browser.removeFragment(fragment);
                                  MainActivity.firstRun = true;
                                  activity.showDailyMotionFragment();
                                  activity.resetSearchView();
                                  return;
                              }
                              if (firstRun && activity != null) {
                                  dialog.dismiss();
                                  activity.resetSearchView();
                                  activity.showHome();
                                  message = "dialogShow: home else";
                                  Log.d("chk_cond", message);
                                  return;
                              }
                              // Reached only when activity is null, because both firstRun cases
                              // above return when it is set; this pops the platform back stack of
                              // the fragment's activity through getFragmentManager, not the
                              // support manager.
                              dialog.dismiss();
                              fragment.getActivity().getFragmentManager().popBackStack();
                              fragment.errorView.setVisibility(View.GONE);
                              Log.d("chk_cond", "dialogShow: all else");
                              if (activity != null) {
                                  activity.showDailyMotionFragment();
                                  fragment.browser.removeFragment(fragment);
                                  message = "dialogShow: all else if";
                                  Log.d("chk_cond", message);
                              }

                              return;
                          }

                          // Stays on the page: the dialog closes, the search button stops taking
                          // clicks, the cancel, download and result views are hidden and the
                          // download button is shown again.
                          dialog.dismiss();
                          fragment.searchButton.setClickable(false);
                          fragment.cancelLayout.setVisibility(View.GONE);
                          DownloadFragment.downloadLayout.setVisibility(View.GONE);
                          fragment.resultsView.setVisibility(View.GONE);
                          fragment.downloadButton.show();
                      }
                  } else {
                      // Ad not due: an even count with no interstitial cached loads one; the
                      // counter always advances here.
                      if (adCount % 2 == 0 && AdManager.interstitialAd == null) {
                          fragment.adHelper.loadInterstitial();
                      }

                      // Advanced before any of the navigation checks, so the count moves on even
                      // when a branch below returns early.
                      AdState.adCount++;
                      // The steps from here match the no-ad branch above line for line, so the two
                      // flows behave alike only while both are kept the same.
                      if (activity != null && activity.isLauncherStart) {
                          dialog.dismiss();
                          fragment.errorView.setVisibility(View.VISIBLE);
                      } else {
                          if (!fragment.currentUrl.contains("like") && !fragment.currentUrl.contains("tiktok")) {
                              boolean firstRun = MainActivity.firstRun;
                              if (!firstRun && activity != null) {
                                  Log.d("chk_cond", "dialogShow: refresh else");
                                  dialog.dismiss();
                                  fragment.browser.removeFragment(fragment);
                                  MainActivity.firstRun = true;
                                  activity.showDailyMotionFragment();
                                  activity.resetSearchView();
                                  return;
                              }
                              if (firstRun && activity != null) {
                                  dialog.dismiss();
                                  activity.resetSearchView();
                                  activity.showHome();
                                  message = "dialogShow: home else";
                                  Log.d("chk_cond", message);
                                  return;
                              }
                              dialog.dismiss();
                              fragment.getActivity().getFragmentManager().popBackStack();
                              fragment.errorView.setVisibility(View.GONE);
                              Log.d("chk_cond", "dialogShow: all else");
                              if (activity != null) {
                                  activity.showDailyMotionFragment();
                                  fragment.browser.removeFragment(fragment);
                                  message = "dialogShow: all else if";
                                  Log.d("chk_cond", message);
                              }
                              return;
                          }
                          dialog.dismiss();
                          fragment.searchButton.setClickable(false);
                          fragment.cancelLayout.setVisibility(View.GONE);
                          DownloadFragment.downloadLayout.setVisibility(View.GONE);
                          fragment.resultsView.setVisibility(View.GONE);
                          fragment.downloadButton.show();
                      }
                  }
                  break;
              default:


                  {
                      // Same counter rules as mode 0, but the callback here is DownloadsAdListener
                      // and the method returns right after setting it.
                      int count = AdState.adCount;
                      if(count % 3 == 0) {
                          if(AdManager.interstitialAd != null) {
                              AdState.adShown = true;
                              AdManager.interstitialAd.show(fragment.getActivity());
                              AdState.adCount = 1;
                              AdManager.interstitialAd.setFullScreenContentCallback(new DownloadFragment.DownloadsAdListener(fragment, dialog, activity));
                              return;
                          }

                          // Progress and state 1 are set even when activity is null and nothing
                          // else happens.
                          DownloadFragment.progressView.setVisibility(View.VISIBLE);
                          dialog.dismiss();
                          VideoListAdapterHolder.tabIndex = 1;
                          if(activity == null) {
                              return;
                          }

                          // Below Android 10 (API 29) the browser stack is cleared and its list
                          // refreshed before leaving; on Q and later both calls are skipped.
                          if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                              fragment.browser.clearStack();
                              fragment.browser.refreshList();
                          }

                          fragment.browser.removeFragment(fragment);
                          FragmentManager manager = activity.getSupportFragmentManager();
                          FragmentTransaction transaction = manager.beginTransaction();
                          // A new VideoListAdapterHolder takes the place of whatever fills
                          // main_content, under the tag "Downloads"; commit() schedules the change
                          // rather than running it at once.
                          transaction.replace(R.id.main_content, new VideoListAdapterHolder(), "Downloads");
                          transaction.commit();
                          activity.hideToolbar();
                          return;
                      }

                      // Not due: the same preload and increment as mode 0, followed by the same
                      // steps as the due-without-ad path above.
                      if(count % 2 == 0 && AdManager.interstitialAd == null) {
                          fragment.adHelper.loadInterstitial();
                      }

                      AdState.adCount++;
                      DownloadFragment.progressView.setVisibility(View.VISIBLE);
                      dialog.dismiss();
                      VideoListAdapterHolder.tabIndex = 1;
                      if(activity == null) {
                          return;
                      }

                      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                          fragment.browser.clearStack();
                          fragment.browser.refreshList();
                      }

                      fragment.browser.removeFragment(fragment);
                      FragmentManager manager = activity.getSupportFragmentManager();
                      FragmentTransaction transaction = manager.beginTransaction();
                      transaction.replace(R.id.main_content, new VideoListAdapterHolder(), "Downloads");
                      transaction.commit();
                      activity.hideToolbar();


                  }
                  break;
          }


      }
}
