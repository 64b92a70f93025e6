package app.download.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ads.AdManager;
import config.AdState;
import app.downloads.DownloadsScreen;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.R;

/**
 * Handles two dialog actions; the constructor used fixes the mode. Both modes share
 * AdState.adCount: a multiple of 3 means an interstitial is due, otherwise the counter just
 * advances.
 */
public final class DialogActionListener implements View.OnClickListener {
      public final DownloadFragment fragment;
      public final AlertDialog dialog;
      public final MainActivity activity;
      public final int mode;

      /**
       * Mode 0, picked by argument order (fragment, activity, dialog): leaves or resets this
       * fragment after a failed lookup.
       */
      public DialogActionListener(DownloadFragment fragment, MainActivity activity, AlertDialog dialog) {
          this.mode=0;
          this.fragment = fragment;
          this.activity=activity;
          this.dialog=dialog;
      }

      /**
       * Mode 1, picked by argument order (fragment, dialog, activity): opens the downloads list.
       * Swapping the last two arguments switches the mode.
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
                  DownloadFragment download = fragment;
                  MainActivity activity1 = this.activity;
                  AlertDialog dialog = this.dialog;
                  int adCount = AdState.adCount;
                  String message;
                  // After an ad the counter resets to 1, so the next ad is due on the third click
                  // (seen values 1, 2, then 3).
                  if (adCount % 3 == 0) {
                      if (AdManager.interstitialAd != null) {
                          // The flag is set before the ad shows; dismissal and navigation are left
                          // to the listener passed to c().
                          AdState.adShown = true;
                          (AdManager.interstitialAd).show(download.getActivity());
                          AdState.adCount = 1;
                          (AdManager.interstitialAd).setFullScreenContentCallback(new DownloadFragment.RefreshAdListener(download, activity1, dialog));
                      } else if (activity1 != null && activity1.isLauncherStart) {
                          dialog.dismiss();
                          download.errorView.setVisibility(View.VISIBLE);
                      } else {
                          // URLs containing either marker string skip navigation and only reset
                          // this fragment's results below.
                          if (!download.currentUrl.contains("like") && !download.currentUrl.contains("tiktok")) {
                              boolean firstRun = MainActivity.firstRun;
                              // First pass leaves this fragment for the other browse screen and
                              // sets firstRun, so later passes go home instead. Without an
                              // activity both fall through to the path below.
                              if (!firstRun && activity1 != null) {
                                  Log.d("chk_cond", "dialogShow: refresh else");
                                  dialog.dismiss();
                                  download.browser.removeFragment(download);
                                  MainActivity.firstRun = true;
                                  activity1.showDailyMotionFragment();
                                  activity1.resetSearchView();
                                  return;
                              }
                              if (firstRun && activity1 != null) {
                                  dialog.dismiss();
                                  activity1.resetSearchView();
                                  activity1.showHome();
                                  message = "dialogShow: home else";
                                  Log.d("chk_cond", message);
                                  return;
                              }
                              dialog.dismiss();
                              download.getActivity().getFragmentManager().popBackStack();
                              download.errorView.setVisibility(View.GONE);
                              Log.d("chk_cond", "dialogShow: all else");
                              if (activity1 != null) {
                                  activity1.showDailyMotionFragment();
                                  download.browser.removeFragment(download);
                                  message = "dialogShow: all else if";
                                  Log.d("chk_cond", message);
                              }

                              return;
                          }

                          // Stays on this fragment: hides results and download controls and leaves
                          // search unclickable.
                          dialog.dismiss();
                          download.searchButton.setClickable(false);
                          download.cancelLayout.setVisibility(View.GONE);
                          DownloadFragment.downloadLayout.setVisibility(View.GONE);
                          download.resultsView.setVisibility(View.GONE);
                          download.downloadButton.show();
                      }
                  } else {
                      // Ad not due: an even count with no interstitial cached calls adHelper.a();
                      // the counter always advances here.
                      if (adCount % 2 == 0 && AdManager.interstitialAd == null) {
                          download.adHelper.loadInterstitial();
                      }

                      AdState.adCount++;
                      // From here on this repeats the no-ad handling of the branch above.
                      if (activity1 != null && activity1.isLauncherStart) {
                          dialog.dismiss();
                          download.errorView.setVisibility(View.VISIBLE);
                      } else {
                          if (!download.currentUrl.contains("like") && !download.currentUrl.contains("tiktok")) {
                              boolean firstRun = MainActivity.firstRun;
                              if (!firstRun && activity1 != null) {
                                  Log.d("chk_cond", "dialogShow: refresh else");
                                  dialog.dismiss();
                                  download.browser.removeFragment(download);
                                  MainActivity.firstRun = true;
                                  activity1.showDailyMotionFragment();
                                  activity1.resetSearchView();
                                  return;
                              }
                              if (firstRun && activity1 != null) {
                                  dialog.dismiss();
                                  activity1.resetSearchView();
                                  activity1.showHome();
                                  message = "dialogShow: home else";
                                  Log.d("chk_cond", message);
                                  return;
                              }
                              dialog.dismiss();
                              download.getActivity().getFragmentManager().popBackStack();
                              download.errorView.setVisibility(View.GONE);
                              Log.d("chk_cond", "dialogShow: all else");
                              if (activity1 != null) {
                                  activity1.showDailyMotionFragment();
                                  download.browser.removeFragment(download);
                                  message = "dialogShow: all else if";
                                  Log.d("chk_cond", message);
                              }
                              return;
                          }
                          dialog.dismiss();
                          download.searchButton.setClickable(false);
                          download.cancelLayout.setVisibility(View.GONE);
                          DownloadFragment.downloadLayout.setVisibility(View.GONE);
                          download.resultsView.setVisibility(View.GONE);
                          download.downloadButton.show();
                      }
                  }
                  break;
              default:

                  download = fragment;
                  AlertDialog alertDialog = this.dialog;
                  MainActivity activity2 = this.activity;

                  {
                      // Same every-third-click rule as mode 0; the ad listener takes over the
                      // navigation, hence the early return.
                      int adCount2 = AdState.adCount;
                      if(adCount2 % 3 == 0) {
                          if(AdManager.interstitialAd != null) {
                              AdState.adShown = true;
                              (AdManager.interstitialAd).show(download.getActivity());
                              AdState.adCount = 1;
                              (AdManager.interstitialAd).setFullScreenContentCallback(new DownloadFragment.DownloadsAdListener(download, alertDialog, activity2));
                              return;
                          }

                          // Progress and state 1 are set even when activity2 is null and nothing
                          // else happens.
                          DownloadFragment.progressView.setVisibility(View.VISIBLE);
                          alertDialog.dismiss();
                          DownloadsScreen.tabIndex = 1;
                          if(activity2 == null) {
                              return;
                          }

                          // Below API 29 the router stack is cleared and its list refreshed before
                          // this fragment is removed.
                          if(Build.VERSION.SDK_INT < 29) {
                              download.browser.clearStack();
                              download.browser.refreshList();
                          }

                          // Replaces main_content with the downloads list, tagged "Downloads" so
                          // it can be looked up by that tag.
                          download.browser.removeFragment(download);
                          FragmentManager manager = activity2.getSupportFragmentManager();
                          FragmentTransaction transaction = manager.beginTransaction();
                          transaction.replace(R.id.main_content, new DownloadsScreen(), "Downloads");
                          transaction.commit();
                          activity2.hideToolbar();
                          return;
                      }

                      // Ad not due: same counter handling as mode 0, then the same navigation as
                      // the no-ad branch above.
                      if(adCount2 % 2 == 0 && AdManager.interstitialAd == null) {
                          download.adHelper.loadInterstitial();
                      }

                      AdState.adCount++;
                      DownloadFragment.progressView.setVisibility(View.VISIBLE);
                      alertDialog.dismiss();
                      DownloadsScreen.tabIndex = 1;
                      if(activity2 == null) {
                          return;
                      }

                      if(Build.VERSION.SDK_INT < 29) {
                          download.browser.clearStack();
                          download.browser.refreshList();
                      }

                      download.browser.removeFragment(download);
                      FragmentManager manager = activity2.getSupportFragmentManager();
                      FragmentTransaction transaction = manager.beginTransaction();
                      transaction.replace(R.id.main_content, new DownloadsScreen(), "Downloads");
                      transaction.commit();
                      activity2.hideToolbar();


                  }
                  break;
          }


      }
}
